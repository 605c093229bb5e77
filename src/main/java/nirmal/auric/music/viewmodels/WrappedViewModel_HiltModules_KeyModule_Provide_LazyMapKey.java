package nirmal.auric.music.viewmodels;

/**
 * Holds the class name used as the lazy map key for this view model.
 */
public final class WrappedViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static WrappedViewModel keepFieldType;

  /**
   * Must stay identical to the binds key string for the same view model.
   */
  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.WrappedViewModel";
}
