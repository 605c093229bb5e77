/*
 * Exposes TopPlaylistViewModel's key-set flag as a Dagger Factory: provide forwards to
 * KeyModule.provide, so get always yields a boxed true, and create hands out one shared stateless
 * instance.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;

public final class TopPlaylistViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TopPlaylistViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TopPlaylistViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Built once, on first access.
   */
  private static final class InstanceHolder {
    static final TopPlaylistViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TopPlaylistViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
