/*
 * Registers LibraryAlbumsViewModel for Hilt under its class key. BindsModule maps the key to the
 * injected instance, and KeyModule places the key in the set Hilt checks before creating a view
 * model.
 */
package nirmal.auric.music.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LibraryAlbumsViewModel_HiltModules {
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LibraryAlbumsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LibraryAlbumsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes a constant; only the key's presence in the KeySet map matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LibraryAlbumsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  private LibraryAlbumsViewModel_HiltModules() {
  }
}
