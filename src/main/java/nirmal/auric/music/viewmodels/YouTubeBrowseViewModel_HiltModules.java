/*
 * Registers YouTubeBrowseViewModel with Hilt by way of two Dagger modules sharing one class key:
 * BindsModule maps it to the injected instance typed as ViewModel, and KeyModule adds a key-set
 * entry.
 */
package nirmal.auric.music.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class YouTubeBrowseViewModel_HiltModules {
  private YouTubeBrowseViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(YouTubeBrowseViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(YouTubeBrowseViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always true; the entry's key, not its value, marks the class.
     */
    @Provides
    @IntoMap
    @LazyClassKey(YouTubeBrowseViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
