/*
 * Builds ArtistAlbumsViewModel from a MusicDatabase and a SavedStateHandle. create() keeps one
 * provider for each, and get() resolves both on every call, then passes them to newInstance, which
 * invokes the constructor.
 */
package nirmal.auric.music.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;

public final class ArtistAlbumsViewModel_Factory implements Factory<ArtistAlbumsViewModel> {
  private final Provider<MusicDatabase> databaseProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private ArtistAlbumsViewModel_Factory(Provider<MusicDatabase> databaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.databaseProvider = databaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ArtistAlbumsViewModel get() {
    // Database first, handle second, matching the constructor; both are fetched anew on each call,
    // so a fresh view model gets the handle the provider supplies at that time.
    return newInstance(databaseProvider.get(), savedStateHandleProvider.get());
  }

  public static ArtistAlbumsViewModel_Factory create(Provider<MusicDatabase> databaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ArtistAlbumsViewModel_Factory(databaseProvider, savedStateHandleProvider);
  }

  public static ArtistAlbumsViewModel newInstance(MusicDatabase database,
      SavedStateHandle savedStateHandle) {
    return new ArtistAlbumsViewModel(database, savedStateHandle);
  }
}
