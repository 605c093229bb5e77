/*
 * Registers ArtistAlbumsViewModel with Hilt's view-model maps. BindsModule places the view-model
 * binding in the map under its class key, and KeyModule enters the same key into the key-set map
 * with a fixed true value.
 */
package nirmal.auric.music.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArtistAlbumsViewModel_HiltModules {
  private ArtistAlbumsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ArtistAlbumsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ArtistAlbumsViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ArtistAlbumsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value never changes; the entry just lists the class key.
      return true;
    }
  }
}
