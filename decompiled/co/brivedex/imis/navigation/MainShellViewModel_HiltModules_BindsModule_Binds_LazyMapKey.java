package co.brivedex.imis.navigation;

/**
 * Holds the lazy map-key for {@link MainShellViewModel}.
 */
public final class MainShellViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Keeps the view model type referenced.
   */
  static MainShellViewModel keepFieldType = null;

  /**
   * Fully qualified class name used as the map key.
   */
  public static String lazyClassKeyName = "co.brivedex.imis.navigation.MainShellViewModel";
}
