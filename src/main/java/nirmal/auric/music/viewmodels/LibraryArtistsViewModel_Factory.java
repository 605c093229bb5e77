/*
 * Supplies LibraryArtistsViewModel instances to Dagger from providers for Context, MusicDatabase
 * and SyncUtils. The constructor only stores the providers. Each get() resolves all three anew and
 * constructs a separate view model, so nothing is cached here.
 */
package nirmal.auric.music.viewmodels;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;
import nirmal.auric.music.utils.SyncUtils;

public final class LibraryArtistsViewModel_Factory implements Factory<LibraryArtistsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<MusicDatabase> databaseProvider;

  private final Provider<SyncUtils> syncUtilsProvider;

  private LibraryArtistsViewModel_Factory(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider, Provider<SyncUtils> syncUtilsProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.syncUtilsProvider = syncUtilsProvider;
  }

  @Override
  public LibraryArtistsViewModel get() {
    // Dependencies resolve left to right, Context first, and an exception from any provider stops
    // construction before the view model is made.
    return newInstance(contextProvider.get(), databaseProvider.get(), syncUtilsProvider.get());
  }

  public static LibraryArtistsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider, Provider<SyncUtils> syncUtilsProvider) {
    return new LibraryArtistsViewModel_Factory(contextProvider, databaseProvider, syncUtilsProvider);
  }

  /**
   * Static path for callers holding all three dependencies; the parameter order matches
   * LibraryArtistsViewModel's constructor.
   */
  public static LibraryArtistsViewModel newInstance(Context context, MusicDatabase database,
      SyncUtils syncUtils) {
    return new LibraryArtistsViewModel(context, database, syncUtils);
  }
}
