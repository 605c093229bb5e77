package nirmal.auric.music.viewmodels;

/**
 * Holds the class name used as the lazy map key for this view model.
 */
public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SettingsViewModel keepFieldType;

  /**
   * Must equal the binds key string so both maps use the same key for this view model.
   */
  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.SettingsViewModel";
}
