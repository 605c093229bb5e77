/*
 * Registers OnlineSearchSuggestionViewModel with Hilt's view-model maps. KeyModule adds its class
 * key to the key set. BindsModule maps that same lazy class key to the
 * OnlineSearchSuggestionViewModel binding as a ViewModel.
 */
package nirmal.auric.music.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OnlineSearchSuggestionViewModel_HiltModules {
  private OnlineSearchSuggestionViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OnlineSearchSuggestionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // This entry is contributed for its key alone; the returned value is always true.
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OnlineSearchSuggestionViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(OnlineSearchSuggestionViewModel vm);
  }
}
