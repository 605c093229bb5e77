/*
 * Registers TopPlaylistViewModel with Hilt using two Dagger modules under the same class key:
 * BindsModule maps the key to the injected view model as a ViewModel, and KeyModule contributes a
 * key-set entry.
 */
package nirmal.auric.music.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TopPlaylistViewModel_HiltModules {
  private TopPlaylistViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TopPlaylistViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TopPlaylistViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true; the entry exists to list the class.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TopPlaylistViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
