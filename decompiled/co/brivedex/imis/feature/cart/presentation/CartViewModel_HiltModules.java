/*
 * Groups the Hilt modules for CartViewModel: BindsModule maps it to ViewModel, and KeyModule's
 * provide() always returns true.
 */
package co.brivedex.imis.feature.cart.presentation;

import androidx.lifecycle.ViewModel;

public final class CartViewModel_HiltModules {
  private CartViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(CartViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
