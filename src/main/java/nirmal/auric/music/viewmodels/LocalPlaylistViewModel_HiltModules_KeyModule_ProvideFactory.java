/*
 * Provides KeyModule's true marker from one factory instance that create shares with every caller.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;

public final class LocalPlaylistViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LocalPlaylistViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LocalPlaylistViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder, and so the single instance, once, on the first create call.
   */
  private static final class InstanceHolder {
    static final LocalPlaylistViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LocalPlaylistViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
