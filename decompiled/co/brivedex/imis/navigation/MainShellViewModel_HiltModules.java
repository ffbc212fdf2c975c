package co.brivedex.imis.navigation;

import androidx.lifecycle.ViewModel;

/**
 * A class to expose the binds and key binding for a Hilt @{@link androidx.lifecycle.ViewModel}.
 */
public final class MainShellViewModel_HiltModules {
  /**
   * Holds only nested Hilt modules and is never instantiated.
   */
  private MainShellViewModel_HiltModules() { }

  /**
   * A module that binds {@link MainShellViewModel} as a {@link ViewModel}.
   */
  public abstract static class BindsModule {
    private BindsModule() { }

    public abstract ViewModel binds(MainShellViewModel vm);
  }

  /**
   * A module that provides the map-key entry for {@link MainShellViewModel}.
   */
  public static final class KeyModule {
    private KeyModule() { }

    /**
     * Always true; the value is only a map-key entry, and its presence is what counts.
     */
    public static boolean provide() {
      return true;
    }
  }
}
