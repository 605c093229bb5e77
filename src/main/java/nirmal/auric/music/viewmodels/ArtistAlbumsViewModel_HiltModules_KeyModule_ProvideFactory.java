/*
 * Adapts KeyModule.provide() to a Factory of Boolean. create() returns one shared instance from a
 * holder class initialised on first use, and get() boxes the static provide() result, which is
 * always true.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;

public final class ArtistAlbumsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ArtistAlbumsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArtistAlbumsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ArtistAlbumsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArtistAlbumsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
