package nirmal.auric.music.viewmodels;

/**
 * lazyClassKeyName must equal BackupRestoreViewModel's fully qualified class name exactly.
 */
public final class BackupRestoreViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static BackupRestoreViewModel keepFieldType;

  /**
   * Lazy key variable used to access the map key.
   */
  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.BackupRestoreViewModel";
}
