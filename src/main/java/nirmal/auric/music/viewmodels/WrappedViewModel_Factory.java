/*
 * Builds WrappedViewModel objects for Dagger: create keeps a MusicDatabase provider, and get asks
 * it for a database and passes that to newInstance, which runs the constructor.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;

public final class WrappedViewModel_Factory implements Factory<WrappedViewModel> {
  private final Provider<MusicDatabase> databaseProvider;

  private WrappedViewModel_Factory(Provider<MusicDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public WrappedViewModel get() {
    // Returns a new view model each time it is called.
    return newInstance(databaseProvider.get());
  }

  public static WrappedViewModel_Factory create(Provider<MusicDatabase> databaseProvider) {
    return new WrappedViewModel_Factory(databaseProvider);
  }

  public static WrappedViewModel newInstance(MusicDatabase database) {
    return new WrappedViewModel(database);
  }
}
