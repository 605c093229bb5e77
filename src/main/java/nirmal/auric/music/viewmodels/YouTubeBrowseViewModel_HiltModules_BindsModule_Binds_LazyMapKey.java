package nirmal.auric.music.viewmodels;

/**
 * Holds the class name used as the lazy map key for this view model.
 */
public final class YouTubeBrowseViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static YouTubeBrowseViewModel keepFieldType;

  /**
   * Must equal YouTubeBrowseViewModel's full class name, or the lookup misses.
   */
  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.YouTubeBrowseViewModel";
}
