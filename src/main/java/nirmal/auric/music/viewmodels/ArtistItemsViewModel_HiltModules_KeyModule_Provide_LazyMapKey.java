/*
 * Names the lazily keyed class as a string, with a field referencing its type.
 */
package nirmal.auric.music.viewmodels;

public final class ArtistItemsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.ArtistItemsViewModel";

  static ArtistItemsViewModel keepFieldType;
}
