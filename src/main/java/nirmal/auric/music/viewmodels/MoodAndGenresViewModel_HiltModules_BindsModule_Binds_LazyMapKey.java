/*
 * Keeps MoodAndGenresViewModel's fully qualified class name as the string form of BindsModule's
 * lazy class key.
 */
package nirmal.auric.music.viewmodels;

public final class MoodAndGenresViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MoodAndGenresViewModel keepFieldType;

  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.MoodAndGenresViewModel";
}
