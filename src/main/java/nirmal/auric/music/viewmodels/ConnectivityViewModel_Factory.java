/*
 * Supplies ConnectivityViewModel instances to Dagger from an Application reached through a
 * provider. Each get() asks the provider again and constructs a new view model, so instances are
 * never cached here.
 */
package nirmal.auric.music.viewmodels;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConnectivityViewModel_Factory implements Factory<ConnectivityViewModel> {
  private final Provider<Application> applicationProvider;

  private ConnectivityViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ConnectivityViewModel get() {
    return newInstance(applicationProvider.get());
  }

  public static ConnectivityViewModel_Factory create(Provider<Application> applicationProvider) {
    return new ConnectivityViewModel_Factory(applicationProvider);
  }

  /**
   * Direct construction path that bypasses the provider, for callers that already hold the
   * Application.
   */
  public static ConnectivityViewModel newInstance(Application application) {
    return new ConnectivityViewModel(application);
  }
}
