/*
 * Supplies the key-set boolean to Dagger. Both get and the static provide delegate to
 * KeyModule.provide, and create hands out one shared factory instance.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;

public final class LyricsMenuViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LyricsMenuViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LyricsMenuViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized only when create first reads INSTANCE, so the single factory
   * is built lazily.
   */
  private static final class InstanceHolder {
    static final LyricsMenuViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LyricsMenuViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
