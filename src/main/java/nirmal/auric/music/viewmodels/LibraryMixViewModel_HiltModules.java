/*
 * Registers LibraryMixViewModel with Hilt's view model map. BindsModule maps the class to the view
 * model itself, and KeyModule adds the same class key with a true marker.
 */
package nirmal.auric.music.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LibraryMixViewModel_HiltModules {
  private LibraryMixViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No body ever runs. Dagger reads the signature and wires the view model in as the ViewModel
     * value under its class-name key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LibraryMixViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LibraryMixViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true; only the presence of the key matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LibraryMixViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
