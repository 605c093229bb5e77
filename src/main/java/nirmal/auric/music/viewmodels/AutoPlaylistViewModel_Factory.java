/*
 * Creates AutoPlaylistViewModel instances when Dagger asks for one. create captures four
 * providers: Context, MusicDatabase, SavedStateHandle and SyncUtils. get resolves each of them and
 * passes the results positionally to newInstance, which calls the constructor. newInstance can
 * also be called directly with ready-made arguments to skip the providers.
 */
package nirmal.auric.music.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;
import nirmal.auric.music.utils.SyncUtils;

public final class AutoPlaylistViewModel_Factory implements Factory<AutoPlaylistViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<MusicDatabase> databaseProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * This is the only dependency here beyond the context, database and saved-state trio shared with
   * the other playlist and artist factories.
   */
  private final Provider<SyncUtils> syncUtilsProvider;

  private AutoPlaylistViewModel_Factory(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SyncUtils> syncUtilsProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.syncUtilsProvider = syncUtilsProvider;
  }

  @Override
  public AutoPlaylistViewModel get() {
    // The four values are resolved afresh on each call. Their order must match the newInstance
    // parameter list exactly, since the arguments are passed by position.
    return newInstance(contextProvider.get(), databaseProvider.get(), savedStateHandleProvider.get(), syncUtilsProvider.get());
  }

  public static AutoPlaylistViewModel_Factory create(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SyncUtils> syncUtilsProvider) {
    return new AutoPlaylistViewModel_Factory(contextProvider, databaseProvider, savedStateHandleProvider, syncUtilsProvider);
  }

  /**
   * Takes already-resolved dependencies. The argument order mirrors the AutoPlaylistViewModel
   * constructor.
   */
  public static AutoPlaylistViewModel newInstance(Context context, MusicDatabase database,
      SavedStateHandle savedStateHandle, SyncUtils syncUtils) {
    return new AutoPlaylistViewModel(context, database, savedStateHandle, syncUtils);
  }
}
