/*
 * Supplies the key-set boolean for OnlineSearchSuggestionViewModel. get and provide both delegate
 * to KeyModule.provide, and create always returns the same factory instance.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;

public final class OnlineSearchSuggestionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OnlineSearchSuggestionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OnlineSearchSuggestionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized only when create first reads INSTANCE, so the shared factory
   * is created lazily.
   */
  private static final class InstanceHolder {
    static final OnlineSearchSuggestionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OnlineSearchSuggestionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
