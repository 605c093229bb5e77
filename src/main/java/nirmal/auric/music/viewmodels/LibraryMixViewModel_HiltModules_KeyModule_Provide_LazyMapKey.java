/*
 * Holds the class name, as a literal string, that keys the KeyModule set entry.
 */
package nirmal.auric.music.viewmodels;

public final class LibraryMixViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LibraryMixViewModel keepFieldType;

  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.LibraryMixViewModel";
}
