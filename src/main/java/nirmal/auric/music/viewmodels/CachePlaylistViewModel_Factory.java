/*
 * Constructs CachePlaylistViewModel instances for Dagger from four providers captured by create:
 * Context, MusicDatabase and two SimpleCache providers. Each get resolves all four and hands them
 * in order to newInstance, which calls the constructor.
 */
package nirmal.auric.music.viewmodels;

import android.content.Context;

import androidx.media3.datasource.cache.SimpleCache;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;

public final class CachePlaylistViewModel_Factory implements Factory<CachePlaylistViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<MusicDatabase> databaseProvider;

  /**
   * This and downloadCacheProvider share the same type, SimpleCache. Only their position separates
   * them, so swapping them would still compile but would give the view model the wrong cache.
   */
  private final Provider<SimpleCache> playerCacheProvider;

  private final Provider<SimpleCache> downloadCacheProvider;

  private CachePlaylistViewModel_Factory(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider, Provider<SimpleCache> playerCacheProvider,
      Provider<SimpleCache> downloadCacheProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.playerCacheProvider = playerCacheProvider;
    this.downloadCacheProvider = downloadCacheProvider;
  }

  @Override
  public CachePlaylistViewModel get() {
    // The player cache is passed before the download cache, matching the parameter order of
    // newInstance and the constructor.
    return newInstance(contextProvider.get(), databaseProvider.get(), playerCacheProvider.get(), downloadCacheProvider.get());
  }

  public static CachePlaylistViewModel_Factory create(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider, Provider<SimpleCache> playerCacheProvider,
      Provider<SimpleCache> downloadCacheProvider) {
    return new CachePlaylistViewModel_Factory(contextProvider, databaseProvider, playerCacheProvider, downloadCacheProvider);
  }

  /**
   * playerCache and downloadCache are both SimpleCache, so callers must keep them in this order.
   */
  public static CachePlaylistViewModel newInstance(Context context, MusicDatabase database,
      SimpleCache playerCache, SimpleCache downloadCache) {
    return new CachePlaylistViewModel(context, database, playerCache, downloadCache);
  }
}
