/*
 * Names the lazily keyed view-model class as a string, with a field that references its type.
 */
package nirmal.auric.music.recognition;

public final class MusicRecognitionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "nirmal.auric.music.recognition.MusicRecognitionViewModel";

  static MusicRecognitionViewModel keepFieldType;
}
