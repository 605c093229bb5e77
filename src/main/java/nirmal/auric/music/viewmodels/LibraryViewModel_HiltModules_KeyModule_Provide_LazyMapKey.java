/*
 * Records the class name, as a literal string, that keys the KeyModule set entry.
 */
package nirmal.auric.music.viewmodels;

public final class LibraryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LibraryViewModel keepFieldType;

  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.LibraryViewModel";
}
