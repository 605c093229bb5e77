/*
 * Keeps LyricsMenuViewModel's fully qualified class name as the string form of KeyModule's lazy
 * class key.
 */
package nirmal.auric.music.viewmodels;

public final class LyricsMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LyricsMenuViewModel keepFieldType;

  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.LyricsMenuViewModel";
}
