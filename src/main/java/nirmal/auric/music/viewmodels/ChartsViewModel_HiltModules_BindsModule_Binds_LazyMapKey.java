/*
 * Holds ChartsViewModel's fully qualified name, used as the string key of its bound map entry.
 */
package nirmal.auric.music.viewmodels;

public final class ChartsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChartsViewModel keepFieldType;

  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.ChartsViewModel";
}
