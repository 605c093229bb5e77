package nirmal.auric.music.viewmodels;

/**
 * Holds the class name used as the lazy map key for this view model.
 */
public final class OnlineSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static OnlineSearchViewModel keepFieldType;

  /**
   * Must stay identical to the binds key string, so both entries land under the same view model.
   */
  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.OnlineSearchViewModel";
}
