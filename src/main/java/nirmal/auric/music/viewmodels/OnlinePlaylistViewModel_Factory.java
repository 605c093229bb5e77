/*
 * Builds OnlinePlaylistViewModel for Dagger from a SavedStateHandle and a MusicDatabase. The
 * factory stores both providers. Each get resolves them and passes them to newInstance, which
 * calls the constructor.
 */
package nirmal.auric.music.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;

public final class OnlinePlaylistViewModel_Factory implements Factory<OnlinePlaylistViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<MusicDatabase> databaseProvider;

  private OnlinePlaylistViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MusicDatabase> databaseProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public OnlinePlaylistViewModel get() {
    // Every call yields a new view model, and the SavedStateHandle it receives is whatever the
    // provider returns at that moment.
    return newInstance(savedStateHandleProvider.get(), databaseProvider.get());
  }

  public static OnlinePlaylistViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MusicDatabase> databaseProvider) {
    return new OnlinePlaylistViewModel_Factory(savedStateHandleProvider, databaseProvider);
  }

  /**
   * Takes ready values, so code that already has a handle and a database can build the view model
   * without providers.
   */
  public static OnlinePlaylistViewModel newInstance(SavedStateHandle savedStateHandle,
      MusicDatabase database) {
    return new OnlinePlaylistViewModel(savedStateHandle, database);
  }
}
