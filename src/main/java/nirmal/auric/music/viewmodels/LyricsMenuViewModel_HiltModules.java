/*
 * Registers LyricsMenuViewModel with Hilt's view-model maps. KeyModule puts its class key into the
 * key set. BindsModule maps that same key to the LyricsMenuViewModel binding as a ViewModel.
 */
package nirmal.auric.music.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LyricsMenuViewModel_HiltModules {
  private LyricsMenuViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LyricsMenuViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key of this map entry carries meaning; the returned value is always true.
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LyricsMenuViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LyricsMenuViewModel vm);
  }
}
