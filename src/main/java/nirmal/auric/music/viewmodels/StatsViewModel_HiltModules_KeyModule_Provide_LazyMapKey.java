package nirmal.auric.music.viewmodels;

/**
 * Holds the class name used as the lazy map key for this view model.
 */
public final class StatsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static StatsViewModel keepFieldType;

  /**
   * Must equal the binds key string so both entries match the same view model.
   */
  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.StatsViewModel";
}
