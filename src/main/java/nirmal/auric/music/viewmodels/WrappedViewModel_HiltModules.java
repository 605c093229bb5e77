/*
 * Registers WrappedViewModel with Hilt through two Dagger modules keyed by the same class:
 * BindsModule supplies the injected instance as a ViewModel, and KeyModule adds the class to the
 * key set.
 */
package nirmal.auric.music.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WrappedViewModel_HiltModules {
  private WrappedViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WrappedViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(WrappedViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns the constant true; the class key is what the entry records.
     */
    @Provides
    @IntoMap
    @LazyClassKey(WrappedViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
