/*
 * Assembles an AccountManager from an AccountRepository, a SyncUtils and a Context, each pulled
 * from its own provider and passed straight to the constructor. When the repository provider is
 * the AppModule account repository factory, each get() here also runs that module method and its
 * null check.
 */
package nirmal.auric.music.managers;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.repositories.AccountRepository;
import nirmal.auric.music.utils.SyncUtils;

public final class AccountManager_Factory implements Factory<AccountManager> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<SyncUtils> syncUtilsProvider;

  private final Provider<Context> contextProvider;

  private AccountManager_Factory(Provider<AccountRepository> accountRepositoryProvider,
      Provider<SyncUtils> syncUtilsProvider, Provider<Context> contextProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.syncUtilsProvider = syncUtilsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountManager get() {
    // Providers are resolved left to right, repository first, so a failure while building the
    // repository stops construction before SyncUtils or the Context is requested.
    return newInstance(accountRepositoryProvider.get(), syncUtilsProvider.get(), contextProvider.get());
  }

  public static AccountManager_Factory create(Provider<AccountRepository> accountRepositoryProvider,
      Provider<SyncUtils> syncUtilsProvider, Provider<Context> contextProvider) {
    return new AccountManager_Factory(accountRepositoryProvider, syncUtilsProvider, contextProvider);
  }

  public static AccountManager newInstance(AccountRepository accountRepository,
      SyncUtils syncUtils, Context context) {
    return new AccountManager(accountRepository, syncUtils, context);
  }
}
