/*
 * Exposes KeyModule.provide() to Dagger as a factory. create() returns one shared instance kept in
 * InstanceHolder, which the JVM builds on first access. get() boxes the constant true.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;

public final class ChartsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChartsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChartsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ChartsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChartsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
