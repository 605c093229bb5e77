/*
 * Holds the class name, as a literal string, that keys the BindsModule entry.
 */
package nirmal.auric.music.viewmodels;

public final class LocalSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LocalSearchViewModel keepFieldType;

  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.LocalSearchViewModel";
}
