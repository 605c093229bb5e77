/*
 * Builds AlbumViewModel from a MusicDatabase and a SavedStateHandle. create() stores a provider
 * for each, and get() reads both on every call and forwards them to newInstance, which calls the
 * constructor.
 */
package nirmal.auric.music.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;

public final class AlbumViewModel_Factory implements Factory<AlbumViewModel> {
  private final Provider<MusicDatabase> databaseProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private AlbumViewModel_Factory(Provider<MusicDatabase> databaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.databaseProvider = databaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AlbumViewModel get() {
    // The SavedStateHandle is fetched per call, so each view model receives whatever handle that
    // provider yields at that moment; the database comes first, as in the constructor.
    return newInstance(databaseProvider.get(), savedStateHandleProvider.get());
  }

  public static AlbumViewModel_Factory create(Provider<MusicDatabase> databaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AlbumViewModel_Factory(databaseProvider, savedStateHandleProvider);
  }

  public static AlbumViewModel newInstance(MusicDatabase database,
      SavedStateHandle savedStateHandle) {
    return new AlbumViewModel(database, savedStateHandle);
  }
}
