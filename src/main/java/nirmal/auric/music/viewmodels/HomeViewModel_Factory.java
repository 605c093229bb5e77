/*
 * Supplies HomeViewModel instances to Dagger from three providers: Context, MusicDatabase and
 * SyncUtils. The factory stores the providers as given and resolves none of them until get(). Each
 * get() then resolves all three again and constructs a new view model.
 */
package nirmal.auric.music.viewmodels;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;
import nirmal.auric.music.utils.SyncUtils;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<MusicDatabase> databaseProvider;

  private final Provider<SyncUtils> syncUtilsProvider;

  private HomeViewModel_Factory(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider, Provider<SyncUtils> syncUtilsProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.syncUtilsProvider = syncUtilsProvider;
  }

  @Override
  public HomeViewModel get() {
    // The arguments resolve in the order listed, Context first and SyncUtils last, and a failing
    // provider stops construction before the view model exists.
    return newInstance(contextProvider.get(), databaseProvider.get(), syncUtilsProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider, Provider<SyncUtils> syncUtilsProvider) {
    return new HomeViewModel_Factory(contextProvider, databaseProvider, syncUtilsProvider);
  }

  /**
   * Static path for callers that already hold all three dependencies; the argument order must
   * match HomeViewModel's constructor.
   */
  public static HomeViewModel newInstance(Context context, MusicDatabase database,
      SyncUtils syncUtils) {
    return new HomeViewModel(context, database, syncUtils);
  }
}
