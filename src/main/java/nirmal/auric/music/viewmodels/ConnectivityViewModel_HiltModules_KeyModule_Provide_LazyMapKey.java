/*
 * Gives the KeySet entry the same ConnectivityViewModel class-name key; both strings must stay
 * identical.
 */
package nirmal.auric.music.viewmodels;

public final class ConnectivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ConnectivityViewModel keepFieldType;

  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.ConnectivityViewModel";
}
