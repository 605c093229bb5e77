/*
 * Same HomeViewModel class-name key for the KeySet entry; both strings must stay equal.
 */
package nirmal.auric.music.viewmodels;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static HomeViewModel keepFieldType;

  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.HomeViewModel";
}
