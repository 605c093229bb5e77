/*
 * Builds LibrarySongsViewModel instances for Dagger from four providers: context, database,
 * download helper and sync helper. create only stores the providers. Each get draws one value from
 * every provider and passes them in that order to newInstance, which calls the constructor. The
 * argument order in newInstance must match the view model constructor, or the build fails.
 */
package nirmal.auric.music.viewmodels;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;
import nirmal.auric.music.playback.DownloadUtil;
import nirmal.auric.music.utils.SyncUtils;

public final class LibrarySongsViewModel_Factory implements Factory<LibrarySongsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<MusicDatabase> databaseProvider;

  private final Provider<DownloadUtil> downloadUtilProvider;

  private final Provider<SyncUtils> syncUtilsProvider;

  private LibrarySongsViewModel_Factory(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider, Provider<DownloadUtil> downloadUtilProvider,
      Provider<SyncUtils> syncUtilsProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.downloadUtilProvider = downloadUtilProvider;
    this.syncUtilsProvider = syncUtilsProvider;
  }

  @Override
  public LibrarySongsViewModel get() {
    // Java evaluates left to right, so the providers are called in this order: context, database,
    // download helper, sync helper. A fresh view model comes back each time.
    return newInstance(contextProvider.get(), databaseProvider.get(), downloadUtilProvider.get(), syncUtilsProvider.get());
  }

  /**
   * No provider is invoked while the factory is created. Any failure to supply a dependency shows
   * up only when get runs.
   */
  public static LibrarySongsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider, Provider<DownloadUtil> downloadUtilProvider,
      Provider<SyncUtils> syncUtilsProvider) {
    return new LibrarySongsViewModel_Factory(contextProvider, databaseProvider, downloadUtilProvider, syncUtilsProvider);
  }

  public static LibrarySongsViewModel newInstance(Context context, MusicDatabase database,
      DownloadUtil downloadUtil, SyncUtils syncUtils) {
    return new LibrarySongsViewModel(context, database, downloadUtil, syncUtils);
  }
}
