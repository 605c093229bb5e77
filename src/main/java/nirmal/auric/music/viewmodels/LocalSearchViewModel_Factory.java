/*
 * Builds LocalSearchViewModel for Dagger from a single database provider. create stores the
 * provider, and each get calls it once and passes the result to newInstance, which runs the
 * constructor.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;

public final class LocalSearchViewModel_Factory implements Factory<LocalSearchViewModel> {
  private final Provider<MusicDatabase> databaseProvider;

  private LocalSearchViewModel_Factory(Provider<MusicDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LocalSearchViewModel get() {
    // Calls the provider on every get, and each call returns a new view model.
    return newInstance(databaseProvider.get());
  }

  public static LocalSearchViewModel_Factory create(Provider<MusicDatabase> databaseProvider) {
    return new LocalSearchViewModel_Factory(databaseProvider);
  }

  public static LocalSearchViewModel newInstance(MusicDatabase database) {
    return new LocalSearchViewModel(database);
  }
}
