package nirmal.auric.music.viewmodels;

/**
 * Holds the class name used as the lazy map key for this view model.
 */
public final class TopPlaylistViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TopPlaylistViewModel keepFieldType;

  /**
   * Must match TopPlaylistViewModel's full class name exactly, or the lookup misses.
   */
  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.TopPlaylistViewModel";
}
