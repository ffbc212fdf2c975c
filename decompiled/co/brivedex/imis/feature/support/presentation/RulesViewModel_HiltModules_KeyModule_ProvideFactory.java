/*
 * Adapts RulesViewModel_HiltModules.KeyModule.provide() to a Dagger Factory of Boolean; get()
 * boxes its result on each call.
 */
package co.brivedex.imis.feature.support.presentation;

import dagger.internal.Factory;

public final class RulesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RulesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the one instance held by InstanceHolder; the factory keeps no fields, so every
    // caller can share it.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RulesViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final RulesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RulesViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
