/*
 * Exposes KeyModule.provide() as a Factory of Boolean. create() returns one shared instance held
 * in a holder class that is initialised on first use, and get() boxes the static provide() result,
 * which is always true.
 */
package nirmal.auric.music.recognition;

import dagger.internal.Factory;

public final class MusicRecognitionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MusicRecognitionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MusicRecognitionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MusicRecognitionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MusicRecognitionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
