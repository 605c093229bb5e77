/*
 * Provides a NetworkConnectivityObserver by taking a Context from its provider and handing it to
 * the NetworkModule singleton, which does the actual construction; a null result is rejected with
 * a NullPointerException.
 */
package nirmal.auric.music.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import nirmal.auric.music.utils.NetworkConnectivityObserver;

public final class NetworkModule_ProvideNetworkConnectivityObserverFactory implements Factory<NetworkConnectivityObserver> {
  private final Provider<Context> contextProvider;

  private NetworkModule_ProvideNetworkConnectivityObserverFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkConnectivityObserver get() {
    // The context is resolved afresh on every get(), and the module method is called each time as
    // well.
    return provideNetworkConnectivityObserver(contextProvider.get());
  }

  public static NetworkModule_ProvideNetworkConnectivityObserverFactory create(
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideNetworkConnectivityObserverFactory(contextProvider);
  }

  public static NetworkConnectivityObserver provideNetworkConnectivityObserver(Context context) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideNetworkConnectivityObserver(context));
  }
}
