package nirmal.auric.music.viewmodels;

/**
 * Holds the class name used as the lazy map key for this view model.
 */
public final class OnlineSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * The key string below must equal OnlineSearchViewModel's full class name, or its map entry is
   * never matched.
   */
  static OnlineSearchViewModel keepFieldType;

  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.OnlineSearchViewModel";
}
