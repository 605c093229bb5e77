package nirmal.auric.music.viewmodels;

/**
 * Holds the class name used as the lazy map key for this view model.
 */
public final class WrappedViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static WrappedViewModel keepFieldType;

  /**
   * Must equal WrappedViewModel's full class name, or its map entry is never matched.
   */
  public static String lazyClassKeyName = "nirmal.auric.music.viewmodels.WrappedViewModel";
}
