/*
 * Supplies ExploreViewModel instances to Dagger from a Context and a MusicDatabase, each reached
 * through its own provider. Every get() asks both providers again and builds a new view model;
 * create() always returns a new factory wrapping the given providers.
 */
package nirmal.auric.music.viewmodels;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;

public final class ExploreViewModel_Factory implements Factory<ExploreViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<MusicDatabase> databaseProvider;

  private ExploreViewModel_Factory(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ExploreViewModel get() {
    // Java evaluates the arguments left to right, so the Context provider runs before the database
    // provider.
    return newInstance(contextProvider.get(), databaseProvider.get());
  }

  public static ExploreViewModel_Factory create(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider) {
    return new ExploreViewModel_Factory(contextProvider, databaseProvider);
  }

  /**
   * Constructs directly from ready values, for callers not going through providers.
   */
  public static ExploreViewModel newInstance(Context context, MusicDatabase database) {
    return new ExploreViewModel(context, database);
  }
}
