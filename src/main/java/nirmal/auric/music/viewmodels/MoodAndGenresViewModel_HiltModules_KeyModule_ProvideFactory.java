/*
 * Supplies the key-set boolean for MoodAndGenresViewModel. Both get and provide forward to
 * KeyModule.provide, and create returns a single shared factory.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;

public final class MoodAndGenresViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MoodAndGenresViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MoodAndGenresViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created when InstanceHolder is first initialized, which happens on the first call
   * to create.
   */
  private static final class InstanceHolder {
    static final MoodAndGenresViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MoodAndGenresViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
