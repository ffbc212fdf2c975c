/*
 * Groups two nested holders for FaqsViewModel: an abstract bind from FaqsViewModel to ViewModel,
 * and a key provider that returns true.
 */
package co.brivedex.imis.feature.support.presentation;

import androidx.lifecycle.ViewModel;

public final class FaqsViewModel_HiltModules {
  private FaqsViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(FaqsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
