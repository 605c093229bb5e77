/*
 * Registers LocalSearchViewModel with Hilt's view model map. BindsModule maps its class name to
 * the view model as a ViewModel, and KeyModule adds the same key with a true marker.
 */
package nirmal.auric.music.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LocalSearchViewModel_HiltModules {
  private LocalSearchViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger never runs this method; the signature alone defines the binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LocalSearchViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LocalSearchViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns true unconditionally; the key is the meaningful part.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LocalSearchViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
