/*
 * Supplies the key-set boolean for NewReleaseViewModel. get and provide both delegate to
 * KeyModule.provide, and create returns one shared factory.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;

public final class NewReleaseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NewReleaseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NewReleaseViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays building the single factory until create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    static final NewReleaseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NewReleaseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
