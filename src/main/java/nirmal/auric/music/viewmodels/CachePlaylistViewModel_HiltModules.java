/*
 * Registers CachePlaylistViewModel with Hilt using a lazy class-name map key. KeyModule
 * contributes the true marker that puts the class in the Hilt ViewModel key set. BindsModule
 * contributes the injected instance as a ViewModel for the same key.
 */
package nirmal.auric.music.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CachePlaylistViewModel_HiltModules {
  private CachePlaylistViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CachePlaylistViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CachePlaylistViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CachePlaylistViewModel vm);
  }
}
