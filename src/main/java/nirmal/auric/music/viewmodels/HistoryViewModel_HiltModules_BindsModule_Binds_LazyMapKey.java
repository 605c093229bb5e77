/*
 * Records HistoryViewModel's fully qualified name as the string key of its bound map entry.
 */
package nirmal.auric.music.viewmodels;

public final class HistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static HistoryViewModel keepFieldType;

  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.HistoryViewModel";
}
