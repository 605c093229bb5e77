/*
 * Registers ArtistItemsViewModel with Hilt's view-model maps. BindsModule maps its class key to
 * the view-model binding, and KeyModule adds the same key to the key-set map with the value true.
 */
package nirmal.auric.music.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArtistItemsViewModel_HiltModules {
  private ArtistItemsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ArtistItemsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ArtistItemsViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ArtistItemsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Always true; the entry only marks the class key.
      return true;
    }
  }
}
