/*
 * Supplies a boolean through Dagger's Factory interface by delegating to
 * MarketsLocationViewModel_HiltModules.KeyModule.provide(). The create() method hands out one
 * shared instance.
 */
package co.brivedex.imis.feature.markets.presentation;

import dagger.internal.Factory;

public final class MarketsLocationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the holder's instance, which the JVM builds once when InstanceHolder is first
   * initialised.
   */
  public static MarketsLocationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MarketsLocationViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final MarketsLocationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MarketsLocationViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
