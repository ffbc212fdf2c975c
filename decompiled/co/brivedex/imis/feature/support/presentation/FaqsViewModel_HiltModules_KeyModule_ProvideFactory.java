/*
 * Wraps FaqsViewModel_HiltModules.KeyModule.provide(), which returns true, in a Dagger Factory of
 * Boolean shared through one instance.
 */
package co.brivedex.imis.feature.support.presentation;

import dagger.internal.Factory;

public final class FaqsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FaqsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FaqsViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first touched by create(); JVM class initialization makes
     * that happen only once.
     */
    static final FaqsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FaqsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
