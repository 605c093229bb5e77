/*
 * Registers LocalPlaylistViewModel with Hilt's view model map. BindsModule maps its class name to
 * the view model as a ViewModel, and KeyModule lists the same key with a true marker.
 */
package nirmal.auric.music.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LocalPlaylistViewModel_HiltModules {
  private LocalPlaylistViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This is never executed. Dagger reads the signature to build the map entry.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LocalPlaylistViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LocalPlaylistViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always true; the key's presence is what counts.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LocalPlaylistViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
