/*
 * Holds LibraryArtistsViewModel's fully qualified name as the string key of its bound map entry.
 */
package nirmal.auric.music.viewmodels;

public final class LibraryArtistsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LibraryArtistsViewModel keepFieldType;

  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.LibraryArtistsViewModel";
}
