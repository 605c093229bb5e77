package nirmal.auric.music.viewmodels;

/**
 * lazyClassKeyName must equal ArtistViewModel's fully qualified class name exactly.
 */
public final class ArtistViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ArtistViewModel keepFieldType;

  /**
   * Lazy key variable used to access the map key.
   */
  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.ArtistViewModel";
}
