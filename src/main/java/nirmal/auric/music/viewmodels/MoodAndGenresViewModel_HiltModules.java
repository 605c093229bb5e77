/*
 * Registers MoodAndGenresViewModel with Hilt's view-model maps. KeyModule contributes its class
 * key to the key set. BindsModule uses that same lazy class key to expose the
 * MoodAndGenresViewModel binding as a ViewModel.
 */
package nirmal.auric.music.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MoodAndGenresViewModel_HiltModules {
  private MoodAndGenresViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MoodAndGenresViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The key is what matters for this entry; the boolean is always true.
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MoodAndGenresViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MoodAndGenresViewModel vm);
  }
}
