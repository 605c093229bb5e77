package nirmal.auric.music.viewmodels;

/**
 * lazyClassKeyName must equal AutoPlaylistViewModel's fully qualified class name exactly.
 */
public final class AutoPlaylistViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AutoPlaylistViewModel keepFieldType;

  /**
   * Lazy key variable used to access the map key.
   */
  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.AutoPlaylistViewModel";
}
