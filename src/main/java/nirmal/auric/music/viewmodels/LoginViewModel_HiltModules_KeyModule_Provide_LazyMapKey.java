/*
 * Holds LoginViewModel's fully qualified name as the string form of KeyModule's lazy class key.
 */
package nirmal.auric.music.viewmodels;

public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LoginViewModel keepFieldType;

  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.LoginViewModel";
}
