/*
 * Holds the same HistoryViewModel class-name key for the KeySet entry; the two strings must agree.
 */
package nirmal.auric.music.viewmodels;

public final class HistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static HistoryViewModel keepFieldType;

  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.HistoryViewModel";
}
