/*
 * Produces ArtistViewModel objects for the Dagger graph. The component builds this factory through
 * create, which keeps providers for Context, MusicDatabase and SavedStateHandle. Each get resolves
 * all three and forwards them to newInstance, which constructs the view model directly.
 */
package nirmal.auric.music.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;

public final class ArtistViewModel_Factory implements Factory<ArtistViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<MusicDatabase> databaseProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private ArtistViewModel_Factory(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ArtistViewModel get() {
    // Every get call asks each provider once, in the order the constructor expects. This factory
    // does no caching of its own.
    return newInstance(contextProvider.get(), databaseProvider.get(), savedStateHandleProvider.get());
  }

  public static ArtistViewModel_Factory create(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ArtistViewModel_Factory(contextProvider, databaseProvider, savedStateHandleProvider);
  }

  public static ArtistViewModel newInstance(Context context, MusicDatabase database,
      SavedStateHandle savedStateHandle) {
    return new ArtistViewModel(context, database, savedStateHandle);
  }
}
