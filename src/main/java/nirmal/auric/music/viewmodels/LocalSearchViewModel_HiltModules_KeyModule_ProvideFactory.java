/*
 * Supplies KeyModule's true marker through one shared factory instance, with create always
 * returning that object.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;

public final class LocalSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LocalSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LocalSearchViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * A lazy holder: JVM class initialization builds the instance exactly once, on first access
   * through create.
   */
  private static final class InstanceHolder {
    static final LocalSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LocalSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
