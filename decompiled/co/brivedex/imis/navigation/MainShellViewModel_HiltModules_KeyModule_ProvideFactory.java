/*
 * A Dagger factory that returns the Boolean produced by KeyModule.provide, which is always true.
 * create hands out one shared instance, which the JVM builds on first access to InstanceHolder.
 */
package co.brivedex.imis.navigation;

import dagger.internal.Factory;

public final class MainShellViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MainShellViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Both get and this static method return the same KeyModule.provide result; get only boxes it.
   */
  public static boolean provide() {
    return MainShellViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final MainShellViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MainShellViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() { }
  }
}
