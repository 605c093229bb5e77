/*
 * Creates a LyricsHelper straight from its constructor, feeding it a Context and a
 * NetworkConnectivityObserver taken from the two providers.
 */
package nirmal.auric.music.lyrics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.utils.NetworkConnectivityObserver;

public final class LyricsHelper_Factory implements Factory<LyricsHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkConnectivityObserver> networkConnectivityProvider;

  private LyricsHelper_Factory(Provider<Context> contextProvider,
      Provider<NetworkConnectivityObserver> networkConnectivityProvider) {
    this.contextProvider = contextProvider;
    this.networkConnectivityProvider = networkConnectivityProvider;
  }

  @Override
  public LyricsHelper get() {
    // Both providers are resolved on every call, so each get() yields a fresh LyricsHelper unless
    // scoping wraps this factory. The arguments are passed by position, context first and observer
    // second, and must keep the constructor's order.
    return newInstance(contextProvider.get(), networkConnectivityProvider.get());
  }

  public static LyricsHelper_Factory create(Provider<Context> contextProvider,
      Provider<NetworkConnectivityObserver> networkConnectivityProvider) {
    return new LyricsHelper_Factory(contextProvider, networkConnectivityProvider);
  }

  public static LyricsHelper newInstance(Context context,
      NetworkConnectivityObserver networkConnectivity) {
    return new LyricsHelper(context, networkConnectivity);
  }
}
