/*
 * Supplies HistoryViewModel instances to Dagger, built from a MusicDatabase taken through a
 * provider. The provider is queried on every get(), and each call returns a newly constructed view
 * model.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;

public final class HistoryViewModel_Factory implements Factory<HistoryViewModel> {
  private final Provider<MusicDatabase> databaseProvider;

  private HistoryViewModel_Factory(Provider<MusicDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public HistoryViewModel get() {
    return newInstance(databaseProvider.get());
  }

  public static HistoryViewModel_Factory create(Provider<MusicDatabase> databaseProvider) {
    return new HistoryViewModel_Factory(databaseProvider);
  }

  /**
   * Builds the view model straight from a database the caller already holds, without the provider.
   */
  public static HistoryViewModel newInstance(MusicDatabase database) {
    return new HistoryViewModel(database);
  }
}
