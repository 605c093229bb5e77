/*
 * Holds ChartsViewModel's class name as the key string for the KeySet entry; it must equal the
 * binds entry's string.
 */
package nirmal.auric.music.viewmodels;

public final class ChartsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChartsViewModel keepFieldType;

  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.ChartsViewModel";
}
