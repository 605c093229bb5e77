/*
 * Key string for LibraryAlbumsViewModel's KeySet entry; it must equal the binds entry's class-name
 * string.
 */
package nirmal.auric.music.viewmodels;

public final class LibraryAlbumsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LibraryAlbumsViewModel keepFieldType;

  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.LibraryAlbumsViewModel";
}
