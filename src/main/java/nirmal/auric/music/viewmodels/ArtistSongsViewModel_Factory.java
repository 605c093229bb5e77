/*
 * Builds ArtistSongsViewModel instances for Dagger. The component gets this factory from create,
 * which stores one provider per constructor argument. Each get call then pulls a Context, a
 * MusicDatabase and a SavedStateHandle from those providers and passes them to newInstance, which
 * runs the constructor.
 */
package nirmal.auric.music.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;

public final class ArtistSongsViewModel_Factory implements Factory<ArtistSongsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<MusicDatabase> databaseProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private ArtistSongsViewModel_Factory(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ArtistSongsViewModel get() {
    // The three providers are asked again on every call, in constructor-argument order. Whether
    // they return a shared or a fresh object is set by their own bindings, not by this factory.
    return newInstance(contextProvider.get(), databaseProvider.get(), savedStateHandleProvider.get());
  }

  public static ArtistSongsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ArtistSongsViewModel_Factory(contextProvider, databaseProvider, savedStateHandleProvider);
  }

  public static ArtistSongsViewModel newInstance(Context context, MusicDatabase database,
      SavedStateHandle savedStateHandle) {
    return new ArtistSongsViewModel(context, database, savedStateHandle);
  }
}
