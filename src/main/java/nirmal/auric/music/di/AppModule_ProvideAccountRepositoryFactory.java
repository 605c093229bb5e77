/*
 * Hands Dagger an AccountRepository on request. get() pulls an AccountDao and a Context from the
 * two providers and passes them to provideAccountRepository on the AppModule singleton. Nothing is
 * cached here, so each get() calls the module method again, and any single-instance behaviour must
 * come from scoping applied around this factory.
 */
package nirmal.auric.music.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import nirmal.auric.music.db.AccountDao;
import nirmal.auric.music.repositories.AccountRepository;

public final class AppModule_ProvideAccountRepositoryFactory implements Factory<AccountRepository> {
  private final Provider<AccountDao> accountDaoProvider;

  private final Provider<Context> contextProvider;

  private AppModule_ProvideAccountRepositoryFactory(Provider<AccountDao> accountDaoProvider,
      Provider<Context> contextProvider) {
    this.accountDaoProvider = accountDaoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountRepository get() {
    return provideAccountRepository(accountDaoProvider.get(), contextProvider.get());
  }

  public static AppModule_ProvideAccountRepositoryFactory create(
      Provider<AccountDao> accountDaoProvider, Provider<Context> contextProvider) {
    return new AppModule_ProvideAccountRepositoryFactory(accountDaoProvider, contextProvider);
  }

  public static AccountRepository provideAccountRepository(AccountDao accountDao, Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so no
    // caller ever receives a null repository.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAccountRepository(accountDao, context));
  }
}
