/*
 * Builds ArtistItemsViewModel from a Context and a SavedStateHandle. create() stores a provider
 * for each, and get() reads both on every call and passes them to newInstance, which runs the
 * constructor.
 */
package nirmal.auric.music.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ArtistItemsViewModel_Factory implements Factory<ArtistItemsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private ArtistItemsViewModel_Factory(Provider<Context> contextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.contextProvider = contextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ArtistItemsViewModel get() {
    // Context first, handle second, matching the constructor; because the providers are read per
    // call, each new view model gets whatever handle is current.
    return newInstance(contextProvider.get(), savedStateHandleProvider.get());
  }

  public static ArtistItemsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ArtistItemsViewModel_Factory(contextProvider, savedStateHandleProvider);
  }

  public static ArtistItemsViewModel newInstance(Context context,
      SavedStateHandle savedStateHandle) {
    return new ArtistItemsViewModel(context, savedStateHandle);
  }
}
