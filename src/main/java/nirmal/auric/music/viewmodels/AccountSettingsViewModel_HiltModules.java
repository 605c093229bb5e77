/*
 * Registers AccountSettingsViewModel with Hilt's view-model maps. BindsModule binds the view model
 * into the map under its class key, while KeyModule adds the same class key to the key-set map
 * with a fixed true value.
 */
package nirmal.auric.music.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AccountSettingsViewModel_HiltModules {
  private AccountSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AccountSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AccountSettingsViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AccountSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is constant; only the entry's key carries meaning here.
      return true;
    }
  }
}
