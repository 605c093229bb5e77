package nirmal.auric.music.viewmodels;

/**
 * Must carry the same key string as the binds-side holder.
 */
public final class BackupRestoreViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static BackupRestoreViewModel keepFieldType;

  /**
   * Lazy key variable used to access the map key.
   */
  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.BackupRestoreViewModel";
}
