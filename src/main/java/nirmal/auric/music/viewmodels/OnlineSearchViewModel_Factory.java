/*
 * Builds OnlineSearchViewModel for Dagger from a Context and a SavedStateHandle. create stores
 * both providers in a new factory. get resolves them and passes them to newInstance, which calls
 * the constructor.
 */
package nirmal.auric.music.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnlineSearchViewModel_Factory implements Factory<OnlineSearchViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private OnlineSearchViewModel_Factory(Provider<Context> contextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.contextProvider = contextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public OnlineSearchViewModel get() {
    // Each call resolves both providers again, context first, and returns a new view model.
    return newInstance(contextProvider.get(), savedStateHandleProvider.get());
  }

  public static OnlineSearchViewModel_Factory create(Provider<Context> contextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new OnlineSearchViewModel_Factory(contextProvider, savedStateHandleProvider);
  }

  /**
   * Takes ready values, so code already holding a Context and a SavedStateHandle can build the
   * view model without providers.
   */
  public static OnlineSearchViewModel newInstance(Context context,
      SavedStateHandle savedStateHandle) {
    return new OnlineSearchViewModel(context, savedStateHandle);
  }
}
