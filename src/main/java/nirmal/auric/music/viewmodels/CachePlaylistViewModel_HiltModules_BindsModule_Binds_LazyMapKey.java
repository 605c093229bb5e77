package nirmal.auric.music.viewmodels;

/**
 * lazyClassKeyName must equal CachePlaylistViewModel's fully qualified class name exactly.
 */
public final class CachePlaylistViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CachePlaylistViewModel keepFieldType;

  /**
   * Lazy key variable used to access the map key.
   */
  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.CachePlaylistViewModel";
}
