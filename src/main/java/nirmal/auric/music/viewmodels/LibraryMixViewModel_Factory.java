/*
 * Builds LibraryMixViewModel instances for Dagger. create only stores the three providers and
 * calls none of them; each get then asks every provider for its current value and passes the three
 * to newInstance, which runs the view model's constructor.
 */
package nirmal.auric.music.viewmodels;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;
import nirmal.auric.music.utils.SyncUtils;

public final class LibraryMixViewModel_Factory implements Factory<LibraryMixViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<MusicDatabase> databaseProvider;

  private final Provider<SyncUtils> syncUtilsProvider;

  private LibraryMixViewModel_Factory(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider, Provider<SyncUtils> syncUtilsProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.syncUtilsProvider = syncUtilsProvider;
  }

  @Override
  public LibraryMixViewModel get() {
    // Java evaluates arguments left to right, so the context is fetched first, then the database,
    // then the sync helper. A new view model is built on every call.
    return newInstance(contextProvider.get(), databaseProvider.get(), syncUtilsProvider.get());
  }

  /**
   * This is the entry point the dependency graph uses. Providers are not called here, so a slow or
   * failing dependency surfaces only when get runs.
   */
  public static LibraryMixViewModel_Factory create(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider, Provider<SyncUtils> syncUtilsProvider) {
    return new LibraryMixViewModel_Factory(contextProvider, databaseProvider, syncUtilsProvider);
  }

  public static LibraryMixViewModel newInstance(Context context, MusicDatabase database,
      SyncUtils syncUtils) {
    return new LibraryMixViewModel(context, database, syncUtils);
  }
}
