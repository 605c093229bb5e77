/*
 * Registers AlbumViewModel with Hilt's view-model maps. BindsModule puts the view-model binding
 * under its class key, and KeyModule adds that class key to the key-set map with a constant true.
 */
package nirmal.auric.music.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AlbumViewModel_HiltModules {
  private AlbumViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AlbumViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AlbumViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AlbumViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Constant; the entry serves only to record the key.
      return true;
    }
  }
}
