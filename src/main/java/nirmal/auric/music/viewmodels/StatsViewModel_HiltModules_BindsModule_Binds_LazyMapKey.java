package nirmal.auric.music.viewmodels;

/**
 * Holds the class name used as the lazy map key for this view model.
 */
public final class StatsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static StatsViewModel keepFieldType;

  /**
   * Must equal StatsViewModel's full class name, or the map entry is never matched.
   */
  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.StatsViewModel";
}
