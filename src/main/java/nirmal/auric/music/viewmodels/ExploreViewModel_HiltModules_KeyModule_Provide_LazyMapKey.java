/*
 * Key string for ExploreViewModel's KeySet entry; it must match the class-name string of the binds
 * entry.
 */
package nirmal.auric.music.viewmodels;

public final class ExploreViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ExploreViewModel keepFieldType;

  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.ExploreViewModel";
}
