package nirmal.auric.music.viewmodels;

/**
 * lazyClassKeyName must equal BrowseViewModel's fully qualified class name exactly.
 */
public final class BrowseViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static BrowseViewModel keepFieldType;

  /**
   * Lazy key variable used to access the map key.
   */
  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.BrowseViewModel";
}
