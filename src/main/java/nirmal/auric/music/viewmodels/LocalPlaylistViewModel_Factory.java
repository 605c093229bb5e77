/*
 * Builds LocalPlaylistViewModel instances for Dagger from providers for a context, the music
 * database and a SavedStateHandle. create stores the three providers untouched. Each get fetches
 * one value from each provider and passes them to newInstance, which calls the constructor with
 * the same argument order.
 */
package nirmal.auric.music.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;

public final class LocalPlaylistViewModel_Factory implements Factory<LocalPlaylistViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<MusicDatabase> databaseProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private LocalPlaylistViewModel_Factory(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public LocalPlaylistViewModel get() {
    // Arguments are evaluated left to right: context, database, then the saved-state handle. Each
    // call creates a new view model.
    return newInstance(contextProvider.get(), databaseProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Providers are not called during creation. A missing or failing dependency is reported only
   * when get runs.
   */
  public static LocalPlaylistViewModel_Factory create(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
    return new LocalPlaylistViewModel_Factory(contextProvider, databaseProvider, savedStateHandleProvider);
  }

  /**
   * Passing a handle straight in, outside Dagger, lets callers build the view model with any saved
   * state they choose.
   */
  public static LocalPlaylistViewModel newInstance(Context context, MusicDatabase database,
      SavedStateHandle savedStateHandle) {
    return new LocalPlaylistViewModel(context, database, savedStateHandle);
  }
}
