/*
 * Passes the BrowseViewModel key-set value to Dagger, boxed by get, through a single instance
 * returned by create.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;

public final class BrowseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BrowseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BrowseViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created when this class is first initialized, on the first create call.
   */
  private static final class InstanceHolder {
    static final BrowseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BrowseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
