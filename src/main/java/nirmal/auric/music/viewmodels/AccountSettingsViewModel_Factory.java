/*
 * Builds AccountSettingsViewModel from SyncUtils and AccountManager. create() keeps a provider for
 * each, and get() resolves both on every call and passes them to newInstance, which runs the
 * constructor.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.managers.AccountManager;
import nirmal.auric.music.utils.SyncUtils;

public final class AccountSettingsViewModel_Factory implements Factory<AccountSettingsViewModel> {
  private final Provider<SyncUtils> syncUtilsProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private AccountSettingsViewModel_Factory(Provider<SyncUtils> syncUtilsProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.syncUtilsProvider = syncUtilsProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public AccountSettingsViewModel get() {
    // SyncUtils goes first and AccountManager second, matching the constructor; the two are
    // distinct types, so a swap would not compile. Both providers are read anew on each call.
    return newInstance(syncUtilsProvider.get(), accountManagerProvider.get());
  }

  public static AccountSettingsViewModel_Factory create(Provider<SyncUtils> syncUtilsProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new AccountSettingsViewModel_Factory(syncUtilsProvider, accountManagerProvider);
  }

  public static AccountSettingsViewModel newInstance(SyncUtils syncUtils,
      AccountManager accountManager) {
    return new AccountSettingsViewModel(syncUtils, accountManager);
  }
}
