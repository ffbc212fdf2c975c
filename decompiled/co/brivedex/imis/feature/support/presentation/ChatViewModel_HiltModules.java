/*
 * Groups two nested holders for ChatViewModel: an abstract bind from ChatViewModel to ViewModel,
 * and a key provider that returns true.
 */
package co.brivedex.imis.feature.support.presentation;

import androidx.lifecycle.ViewModel;

public final class ChatViewModel_HiltModules {
  private ChatViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(ChatViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
