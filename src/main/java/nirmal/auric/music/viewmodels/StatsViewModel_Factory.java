/*
 * Builds StatsViewModel objects for Dagger: create keeps a MusicDatabase provider, and get fetches
 * a database from it and passes it to newInstance, which calls the constructor.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;

public final class StatsViewModel_Factory implements Factory<StatsViewModel> {
  private final Provider<MusicDatabase> databaseProvider;

  private StatsViewModel_Factory(Provider<MusicDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public StatsViewModel get() {
    // Makes a new view model per call; the database instance comes from the provider.
    return newInstance(databaseProvider.get());
  }

  public static StatsViewModel_Factory create(Provider<MusicDatabase> databaseProvider) {
    return new StatsViewModel_Factory(databaseProvider);
  }

  public static StatsViewModel newInstance(MusicDatabase database) {
    return new StatsViewModel(database);
  }
}
