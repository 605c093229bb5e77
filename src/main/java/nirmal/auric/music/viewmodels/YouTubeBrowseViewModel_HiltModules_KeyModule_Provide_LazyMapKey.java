package nirmal.auric.music.viewmodels;

/**
 * Holds the class name used as the lazy map key for this view model.
 */
public final class YouTubeBrowseViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static YouTubeBrowseViewModel keepFieldType;

  /**
   * Must match the binds key string so both entries refer to the same view model.
   */
  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.YouTubeBrowseViewModel";
}
