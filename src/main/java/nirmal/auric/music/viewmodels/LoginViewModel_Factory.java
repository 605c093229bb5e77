/*
 * Builds LoginViewModel for Dagger from an AccountManager provider. create wraps the provider
 * without calling it, and each get pulls an AccountManager and passes it to newInstance, which
 * calls the view model constructor.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.managers.AccountManager;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AccountManager> accountManagerProvider;

  private LoginViewModel_Factory(Provider<AccountManager> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public LoginViewModel get() {
    // The provider is asked again on every get, and a new view model is returned each time.
    return newInstance(accountManagerProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AccountManager> accountManagerProvider) {
    return new LoginViewModel_Factory(accountManagerProvider);
  }

  /**
   * Lets code outside the Dagger graph build the view model with an AccountManager it supplies
   * directly.
   */
  public static LoginViewModel newInstance(AccountManager accountManager) {
    return new LoginViewModel(accountManager);
  }
}
