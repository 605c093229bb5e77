/*
 * Supplies OnlineSearchViewModel's key-set flag as a Dagger Factory: get boxes what provide
 * returns from KeyModule.provide, and create returns one shared instance.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;

public final class OnlineSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OnlineSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OnlineSearchViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder; the instance is built once, on the first create call.
   */
  private static final class InstanceHolder {
    static final OnlineSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OnlineSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
