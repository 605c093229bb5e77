/*
 * Keeps TopPlaylistViewModel's qualified class name as a string key, with a field of that type.
 */
package nirmal.auric.music.viewmodels;

public final class TopPlaylistViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TopPlaylistViewModel keepFieldType;

  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.TopPlaylistViewModel";
}
