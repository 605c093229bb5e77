/*
 * Builds AccountRepository objects from an AccountDao and a Context: create() stores the two
 * providers, and each get() reads both and hands them to newInstance, which calls the constructor.
 */
package nirmal.auric.music.repositories;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.AccountDao;

public final class AccountRepository_Factory implements Factory<AccountRepository> {
  private final Provider<AccountDao> accountDaoProvider;

  private final Provider<Context> contextProvider;

  private AccountRepository_Factory(Provider<AccountDao> accountDaoProvider,
      Provider<Context> contextProvider) {
    this.accountDaoProvider = accountDaoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountRepository get() {
    // The DAO is read first and the context second, matching the constructor's order; a new
    // repository results from every call.
    return newInstance(accountDaoProvider.get(), contextProvider.get());
  }

  public static AccountRepository_Factory create(Provider<AccountDao> accountDaoProvider,
      Provider<Context> contextProvider) {
    return new AccountRepository_Factory(accountDaoProvider, contextProvider);
  }

  public static AccountRepository newInstance(AccountDao accountDao, Context context) {
    return new AccountRepository(accountDao, context);
  }
}
