/*
 * Builds SyncUtils from a MusicDatabase: create() wraps the database provider, and each get()
 * fetches the database and constructs a new SyncUtils through newInstance.
 */
package nirmal.auric.music.utils;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;

public final class SyncUtils_Factory implements Factory<SyncUtils> {
  private final Provider<MusicDatabase> databaseProvider;

  private SyncUtils_Factory(Provider<MusicDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SyncUtils get() {
    return newInstance(databaseProvider.get());
  }

  public static SyncUtils_Factory create(Provider<MusicDatabase> databaseProvider) {
    return new SyncUtils_Factory(databaseProvider);
  }

  /**
   * Static, so code that already holds a database can build SyncUtils without a provider.
   */
  public static SyncUtils newInstance(MusicDatabase database) {
    return new SyncUtils(database);
  }
}
