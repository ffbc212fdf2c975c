/*
 * Supplies a boolean through Dagger's Factory interface by calling
 * MarketsViewModel_HiltModules.KeyModule.provide(). The create() method hands out one shared
 * instance.
 */
package co.brivedex.imis.feature.markets.presentation;

import dagger.internal.Factory;

public final class MarketsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the holder's instance, created once when the holder class is initialised.
   */
  public static MarketsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MarketsViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final MarketsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MarketsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
