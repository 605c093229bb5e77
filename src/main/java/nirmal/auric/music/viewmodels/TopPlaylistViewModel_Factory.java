/*
 * Builds TopPlaylistViewModel objects for Dagger from three providers, one each for a Context, a
 * MusicDatabase and a SavedStateHandle, which create stores. Each get call pulls one value from
 * every provider and passes them to newInstance, which invokes the constructor with the same
 * argument order.
 */
package nirmal.auric.music.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;

public final class TopPlaylistViewModel_Factory implements Factory<TopPlaylistViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<MusicDatabase> databaseProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private TopPlaylistViewModel_Factory(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public TopPlaylistViewModel get() {
    // All three providers are queried on each call, in constructor argument order; an exception
    // from any one stops construction.
    return newInstance(contextProvider.get(), databaseProvider.get(), savedStateHandleProvider.get());
  }

  public static TopPlaylistViewModel_Factory create(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
    return new TopPlaylistViewModel_Factory(contextProvider, databaseProvider, savedStateHandleProvider);
  }

  /**
   * Argument order matters: context, database, then saved state.
   */
  public static TopPlaylistViewModel newInstance(Context context, MusicDatabase database,
      SavedStateHandle savedStateHandle) {
    return new TopPlaylistViewModel(context, database, savedStateHandle);
  }
}
