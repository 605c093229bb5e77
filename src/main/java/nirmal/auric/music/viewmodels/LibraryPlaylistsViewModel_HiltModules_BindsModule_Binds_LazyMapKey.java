/*
 * Keeps the view model's class name as a literal string for the BindsModule map key.
 */
package nirmal.auric.music.viewmodels;

public final class LibraryPlaylistsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LibraryPlaylistsViewModel keepFieldType;

  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.LibraryPlaylistsViewModel";
}
