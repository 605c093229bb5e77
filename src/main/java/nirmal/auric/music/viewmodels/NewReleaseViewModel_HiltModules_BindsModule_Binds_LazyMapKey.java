/*
 * Keeps NewReleaseViewModel's fully qualified class name as the string form of BindsModule's lazy
 * class key.
 */
package nirmal.auric.music.viewmodels;

public final class NewReleaseViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static NewReleaseViewModel keepFieldType;

  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.NewReleaseViewModel";
}
