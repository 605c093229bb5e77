/*
 * Supplies BackupRestoreViewModel to Dagger from a single MusicDatabase provider captured by
 * create. Each get resolves the database and forwards it to newInstance.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;

public final class BackupRestoreViewModel_Factory implements Factory<BackupRestoreViewModel> {
  private final Provider<MusicDatabase> databaseProvider;

  private BackupRestoreViewModel_Factory(Provider<MusicDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public BackupRestoreViewModel get() {
    // The database provider is consulted on each call.
    return newInstance(databaseProvider.get());
  }

  public static BackupRestoreViewModel_Factory create(Provider<MusicDatabase> databaseProvider) {
    return new BackupRestoreViewModel_Factory(databaseProvider);
  }

  public static BackupRestoreViewModel newInstance(MusicDatabase database) {
    return new BackupRestoreViewModel(database);
  }
}
