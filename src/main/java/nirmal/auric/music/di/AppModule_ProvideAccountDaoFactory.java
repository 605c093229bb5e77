/*
 * On each get it takes the database from its provider and asks AppModule for the DAO; it caches
 * nothing, so any scoping comes from the component around it.
 */
package nirmal.auric.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import nirmal.auric.music.db.AccountDao;
import nirmal.auric.music.db.MusicDatabase;

/**
 * Supplies the account DAO of the music database.
 */
public final class AppModule_ProvideAccountDaoFactory implements Factory<AccountDao> {
  private final Provider<MusicDatabase> databaseProvider;

  private AppModule_ProvideAccountDaoFactory(Provider<MusicDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AccountDao get() {
    return provideAccountDao(databaseProvider.get());
  }

  public static AppModule_ProvideAccountDaoFactory create(Provider<MusicDatabase> databaseProvider) {
    return new AppModule_ProvideAccountDaoFactory(databaseProvider);
  }

  /**
   * Usable without a factory instance; checkNotNullFromProvides throws at once if AppModule
   * returns null.
   */
  public static AccountDao provideAccountDao(MusicDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAccountDao(database));
  }
}
