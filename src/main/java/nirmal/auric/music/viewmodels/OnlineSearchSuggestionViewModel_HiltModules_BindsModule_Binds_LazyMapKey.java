/*
 * Keeps OnlineSearchSuggestionViewModel's fully qualified class name as the string form of
 * BindsModule's lazy class key, spelled out as text.
 */
package nirmal.auric.music.viewmodels;

public final class OnlineSearchSuggestionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static OnlineSearchSuggestionViewModel keepFieldType;

  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.OnlineSearchSuggestionViewModel";
}
