/*
 * Hands out KeyModule's constant true marker from a single factory shared by every create call.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;

public final class LibraryPlaylistsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LibraryPlaylistsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LibraryPlaylistsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This nested class holds the one instance. JVM class initialization creates it once, on the
   * first read through create.
   */
  private static final class InstanceHolder {
    static final LibraryPlaylistsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LibraryPlaylistsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
