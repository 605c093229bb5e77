/*
 * Builds YouTubeBrowseViewModel objects for Dagger from a Context provider and a SavedStateHandle
 * provider stored by create. Each get reads both providers and passes the values to newInstance,
 * which calls the constructor in that order.
 */
package nirmal.auric.music.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class YouTubeBrowseViewModel_Factory implements Factory<YouTubeBrowseViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private YouTubeBrowseViewModel_Factory(Provider<Context> contextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.contextProvider = contextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public YouTubeBrowseViewModel get() {
    // Both providers are queried on every call, context first; the result is a new view model each
    // time.
    return newInstance(contextProvider.get(), savedStateHandleProvider.get());
  }

  public static YouTubeBrowseViewModel_Factory create(Provider<Context> contextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new YouTubeBrowseViewModel_Factory(contextProvider, savedStateHandleProvider);
  }

  public static YouTubeBrowseViewModel newInstance(Context context,
      SavedStateHandle savedStateHandle) {
    return new YouTubeBrowseViewModel(context, savedStateHandle);
  }
}
