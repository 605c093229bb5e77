package nirmal.auric.music.viewmodels;

/**
 * Holds the class name used as the lazy map key for this view model.
 */
public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SettingsViewModel keepFieldType;

  /**
   * Renaming SettingsViewModel requires changing this string to match, or the lookup misses.
   */
  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.SettingsViewModel";
}
