/*
 * Offers YouTubeBrowseViewModel's key-set flag as a Dagger Factory: provide forwards to
 * KeyModule.provide, which returns true, get boxes that, and create returns a single shared
 * instance.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;

public final class YouTubeBrowseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static YouTubeBrowseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return YouTubeBrowseViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder builds the instance once, on first use.
   */
  private static final class InstanceHolder {
    static final YouTubeBrowseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new YouTubeBrowseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
