/*
 * Builds NewReleaseViewModel for Dagger from a Context and a MusicDatabase. create wraps the two
 * providers in a new factory. get resolves both providers and forwards them to newInstance, which
 * calls the constructor.
 */
package nirmal.auric.music.viewmodels;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;

public final class NewReleaseViewModel_Factory implements Factory<NewReleaseViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<MusicDatabase> databaseProvider;

  private NewReleaseViewModel_Factory(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public NewReleaseViewModel get() {
    // Providers are read in constructor order, context first. Both are resolved on every call
    // rather than cached in the factory.
    return newInstance(contextProvider.get(), databaseProvider.get());
  }

  public static NewReleaseViewModel_Factory create(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider) {
    return new NewReleaseViewModel_Factory(contextProvider, databaseProvider);
  }

  public static NewReleaseViewModel newInstance(Context context, MusicDatabase database) {
    return new NewReleaseViewModel(context, database);
  }
}
