package co.brivedex.imis.feature.support.presentation;

public final class ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps the view model type referenced alongside its lazy map key.
  static ChatViewModel keepFieldType;

  /**
   * A literal, so renaming or moving ChatViewModel will not update it.
   */
  public static String lazyClassKeyName = "co.brivedex.imis.feature.support.presentation.ChatViewModel";
}
