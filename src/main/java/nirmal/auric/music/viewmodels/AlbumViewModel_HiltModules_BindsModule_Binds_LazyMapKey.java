/*
 * Names the lazily keyed class as a string and references its type.
 */
package nirmal.auric.music.viewmodels;

public final class AlbumViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.AlbumViewModel";

  static AlbumViewModel keepFieldType;
}
