package nirmal.auric.music.viewmodels;

/**
 * lazyClassKeyName must equal ArtistSongsViewModel's fully qualified class name exactly.
 */
public final class ArtistSongsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ArtistSongsViewModel keepFieldType;

  /**
   * Lazy key variable used to access the map key.
   */
  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.ArtistSongsViewModel";
}
