/*
 * Exposes the boolean from HomeViewModel_HiltModules.KeyModule.provide() as a Dagger Factory. Both
 * get() and the static provide() end in that call. create() hands out one shared instance, kept in
 * InstanceHolder, which the JVM initializes the first time create() reads it.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;

public final class HomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the boolean so the result fits Factory<Boolean>.
    return provide();
  }

  public static HomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory holds no state, so all callers share one lazily built instance.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HomeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final HomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
