/*
 * Makes BrowseViewModel objects for Dagger. Its only input is a SavedStateHandle provider stored
 * by create, and each get resolves it and passes it to newInstance.
 */
package nirmal.auric.music.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BrowseViewModel_Factory implements Factory<BrowseViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private BrowseViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public BrowseViewModel get() {
    // A handle is requested from the provider on every call. Nothing is cached here.
    return newInstance(savedStateHandleProvider.get());
  }

  public static BrowseViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new BrowseViewModel_Factory(savedStateHandleProvider);
  }

  public static BrowseViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new BrowseViewModel(savedStateHandle);
  }
}
