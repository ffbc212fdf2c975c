package co.brivedex.imis.feature.support.presentation;

public final class AboutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps the view model type referenced alongside its lazy map key.
  static AboutViewModel keepFieldType;

  /**
   * A literal, so renaming or moving AboutViewModel will not update it.
   */
  public static String lazyClassKeyName = "co.brivedex.imis.feature.support.presentation.AboutViewModel";
}
