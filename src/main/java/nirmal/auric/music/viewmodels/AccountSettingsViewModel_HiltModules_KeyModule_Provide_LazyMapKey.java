/*
 * Names the lazily keyed view-model class as a string, with a field that references its type.
 */
package nirmal.auric.music.viewmodels;

public final class AccountSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.AccountSettingsViewModel";

  static AccountSettingsViewModel keepFieldType;
}
