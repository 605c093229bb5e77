package nirmal.auric.music.viewmodels;

/**
 * Must carry the same key string as the binds-side holder.
 */
public final class AutoPlaylistViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AutoPlaylistViewModel keepFieldType;

  /**
   * Lazy key variable used to access the map key.
   */
  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.AutoPlaylistViewModel";
}
