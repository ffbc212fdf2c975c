/*
 * Groups two nested holders for ContactUsViewModel: an abstract bind from ContactUsViewModel to
 * ViewModel, and a key provider whose provide() returns true.
 */
package co.brivedex.imis.feature.support.presentation;

import androidx.lifecycle.ViewModel;

public final class ContactUsViewModel_HiltModules {
  private ContactUsViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(ContactUsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
