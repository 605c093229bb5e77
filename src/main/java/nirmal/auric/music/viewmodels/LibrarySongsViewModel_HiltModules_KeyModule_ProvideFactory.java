/*
 * Delivers KeyModule's true marker through a single factory instance reused by every create call.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;

public final class LibrarySongsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LibrarySongsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LibrarySongsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: the JVM builds the one instance when create first touches this class, and only
   * once.
   */
  private static final class InstanceHolder {
    static final LibrarySongsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LibrarySongsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
