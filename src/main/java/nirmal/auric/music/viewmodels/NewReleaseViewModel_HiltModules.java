/*
 * Registers NewReleaseViewModel with Hilt's view-model maps. KeyModule adds its class key to the
 * key set. BindsModule maps the same lazy class key to the NewReleaseViewModel binding as a
 * ViewModel.
 */
package nirmal.auric.music.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NewReleaseViewModel_HiltModules {
  private NewReleaseViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NewReleaseViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The entry is contributed for its key; the returned boolean is always true.
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NewReleaseViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(NewReleaseViewModel vm);
  }
}
