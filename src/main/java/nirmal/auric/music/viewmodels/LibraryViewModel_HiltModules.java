/*
 * Registers LibraryViewModel with Hilt's view model map. BindsModule supplies the view model as a
 * ViewModel under its class-name key, and KeyModule adds that key to the key set with a true
 * marker.
 */
package nirmal.auric.music.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LibraryViewModel_HiltModules {
  private LibraryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Has no body. Dagger builds the map entry from this signature.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LibraryViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LibraryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The result is always true; only the key matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LibraryViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
