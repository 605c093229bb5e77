/*
 * Builds the DownloadUtil that ties together the MusicDatabase, a media3 DatabaseProvider and two
 * SimpleCache instances, one for downloads and one for the player. get() resolves all five
 * providers in declaration order and passes them by position to the constructor. Both caches share
 * the SimpleCache type, so nothing in the type system stops them being swapped, and their
 * positions in create, the constructor and newInstance must stay aligned.
 */
package nirmal.auric.music.playback;

import android.content.Context;

import androidx.media3.database.DatabaseProvider;
import androidx.media3.datasource.cache.SimpleCache;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;

public final class DownloadUtil_Factory implements Factory<DownloadUtil> {
  private final Provider<Context> contextProvider;

  private final Provider<MusicDatabase> databaseProvider;

  /**
   * Distinct from databaseProvider: this one yields the media3 DatabaseProvider, not the
   * MusicDatabase.
   */
  private final Provider<DatabaseProvider> exoDatabaseProvider;

  /**
   * downloadCacheProvider comes before playerCacheProvider in every parameter list here; keep that
   * order when editing.
   */
  private final Provider<SimpleCache> downloadCacheProvider;

  private final Provider<SimpleCache> playerCacheProvider;

  private DownloadUtil_Factory(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider, Provider<DatabaseProvider> exoDatabaseProvider,
      Provider<SimpleCache> downloadCacheProvider, Provider<SimpleCache> playerCacheProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.exoDatabaseProvider = exoDatabaseProvider;
    this.downloadCacheProvider = downloadCacheProvider;
    this.playerCacheProvider = playerCacheProvider;
  }

  @Override
  public DownloadUtil get() {
    return newInstance(contextProvider.get(), databaseProvider.get(), exoDatabaseProvider.get(), downloadCacheProvider.get(), playerCacheProvider.get());
  }

  public static DownloadUtil_Factory create(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider, Provider<DatabaseProvider> exoDatabaseProvider,
      Provider<SimpleCache> downloadCacheProvider, Provider<SimpleCache> playerCacheProvider) {
    return new DownloadUtil_Factory(contextProvider, databaseProvider, exoDatabaseProvider, downloadCacheProvider, playerCacheProvider);
  }

  public static DownloadUtil newInstance(Context context, MusicDatabase database,
      DatabaseProvider exoDatabase, SimpleCache downloadCache, SimpleCache playerCache) {
    return new DownloadUtil(context, database, exoDatabase, downloadCache, playerCache);
  }
}
