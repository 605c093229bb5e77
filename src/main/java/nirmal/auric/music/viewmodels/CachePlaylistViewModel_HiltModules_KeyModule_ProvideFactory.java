/*
 * Supplies the CachePlaylistViewModel key-set flag to Dagger: get boxes KeyModule.provide, and
 * create returns one shared factory.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;

public final class CachePlaylistViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CachePlaylistViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CachePlaylistViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder defers building INSTANCE until create first accesses it.
   */
  private static final class InstanceHolder {
    static final CachePlaylistViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CachePlaylistViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
