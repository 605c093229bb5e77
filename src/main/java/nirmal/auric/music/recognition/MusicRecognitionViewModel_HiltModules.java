/*
 * Registers MusicRecognitionViewModel with Hilt's view-model maps. BindsModule puts the instance
 * binding into the map keyed by the class, and KeyModule adds the same class key to the key-set
 * map with the constant value true.
 */
package nirmal.auric.music.recognition;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MusicRecognitionViewModel_HiltModules {
  private MusicRecognitionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MusicRecognitionViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MusicRecognitionViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MusicRecognitionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value never varies; the entry exists so the class key appears in the key set.
      return true;
    }
  }
}
