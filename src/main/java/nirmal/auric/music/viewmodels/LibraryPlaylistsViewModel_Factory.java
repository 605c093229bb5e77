/*
 * Builds LibraryPlaylistsViewModel instances for Dagger from three providers. create keeps the
 * providers without invoking them, and every get pulls one value from each and hands them to
 * newInstance, which simply calls the constructor.
 */
package nirmal.auric.music.viewmodels;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;
import nirmal.auric.music.utils.SyncUtils;

public final class LibraryPlaylistsViewModel_Factory implements Factory<LibraryPlaylistsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<MusicDatabase> databaseProvider;

  private final Provider<SyncUtils> syncUtilsProvider;

  private LibraryPlaylistsViewModel_Factory(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider, Provider<SyncUtils> syncUtilsProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.syncUtilsProvider = syncUtilsProvider;
  }

  @Override
  public LibraryPlaylistsViewModel get() {
    // The arguments are evaluated in order: the context, then the database, then the sync helper.
    // Each call yields a separate view model object.
    return newInstance(contextProvider.get(), databaseProvider.get(), syncUtilsProvider.get());
  }

  /**
   * Nothing is resolved here. Problems with a dependency appear only on the first get.
   */
  public static LibraryPlaylistsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider, Provider<SyncUtils> syncUtilsProvider) {
    return new LibraryPlaylistsViewModel_Factory(contextProvider, databaseProvider, syncUtilsProvider);
  }

  public static LibraryPlaylistsViewModel newInstance(Context context, MusicDatabase database,
      SyncUtils syncUtils) {
    return new LibraryPlaylistsViewModel(context, database, syncUtils);
  }
}
