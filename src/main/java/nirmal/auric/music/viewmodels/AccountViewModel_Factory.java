package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;

/**
 * Stateless, so create() hands out one shared instance, while each get() still builds a new view
 * model.
 */
public final class AccountViewModel_Factory implements Factory<AccountViewModel> {
  @Override
  public AccountViewModel get() {
    return newInstance();
  }

  public static AccountViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AccountViewModel newInstance() {
    return new AccountViewModel();
  }

  private static final class InstanceHolder {
    static final AccountViewModel_Factory INSTANCE = new AccountViewModel_Factory();
  }
}
