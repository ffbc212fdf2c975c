/*
 * Builds CartViewModel objects for a Dagger graph from nine dependencies: seven cart use cases, a
 * connectivity checker and an app config observer. create() stores one provider per dependency in
 * final fields. get() resolves all of them and passes the values to newInstance, which holds the
 * only CartViewModel constructor call.
 */
package co.brivedex.imis.feature.cart.presentation;

import co.brivedex.imis.core.config.domain.ObserveAppConfigUseCase;
import co.brivedex.imis.core.network.connectivity.ConnectivityChecker;
import co.brivedex.imis.feature.cart.domain.usecase.AddToCartUseCase;
import co.brivedex.imis.feature.cart.domain.usecase.ClearCartUseCase;
import co.brivedex.imis.feature.cart.domain.usecase.DecrementCartItemUseCase;
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartCountUseCase;
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartItemsUseCase;
import co.brivedex.imis.feature.cart.domain.usecase.RemoveFromCartUseCase;
import co.brivedex.imis.feature.cart.domain.usecase.ValidateCartUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Nine providers are matched to constructor parameters by position. Field names do not always
 * match what they supply:
 * observeCartItemsUseCaseProvider must yield an ObserveCartItemsUseCase,
 * observeCartCountUseCaseProvider an ObserveCartCountUseCase, and removeCartItemUseCaseProvider a
 * RemoveFromCartUseCase.
 */
public final class CartViewModel_Factory implements Factory<CartViewModel> {
  /**
   * The factory holds providers rather than resolved values, so a single factory can serve many
   * get() calls, each seeing whatever its providers return at that moment.
   */
  private final Provider<ObserveCartItemsUseCase> observeCartItemsUseCaseProvider;

  private final Provider<ObserveCartCountUseCase> observeCartCountUseCaseProvider;

  private final Provider<AddToCartUseCase> addToCartUseCaseProvider;

  private final Provider<DecrementCartItemUseCase> decrementCartItemUseCaseProvider;

  private final Provider<RemoveFromCartUseCase> removeCartItemUseCaseProvider;

  private final Provider<ClearCartUseCase> clearCartUseCaseProvider;

  private final Provider<ValidateCartUseCase> validateCartUseCaseProvider;

  /**
   * The factory does not query connectivity itself; it only passes the checker through to the view
   * model.
   */
  private final Provider<ConnectivityChecker> connectivityCheckerProvider;

  /**
   * Resolved last in get(), so it is only requested after the other eight providers have
   * succeeded.
   */
  private final Provider<ObserveAppConfigUseCase> observeAppConfigUseCaseProvider;

  /**
   * Private, so create() is the only way to build this factory.
   */
  private CartViewModel_Factory(
      Provider<ObserveCartItemsUseCase> observeCartItemsUseCaseProvider,
      Provider<ObserveCartCountUseCase> observeCartCountUseCaseProvider,
      Provider<AddToCartUseCase> addToCartUseCaseProvider,
      Provider<DecrementCartItemUseCase> decrementCartItemUseCaseProvider,
      Provider<RemoveFromCartUseCase> removeCartItemUseCaseProvider,
      Provider<ClearCartUseCase> clearCartUseCaseProvider,
      Provider<ValidateCartUseCase> validateCartUseCaseProvider,
      Provider<ConnectivityChecker> connectivityCheckerProvider,
      Provider<ObserveAppConfigUseCase> observeAppConfigUseCaseProvider) {
    // Providers are assigned with no null check, so a null provider only fails with a
    // NullPointerException when get() first calls it.
    this.observeCartItemsUseCaseProvider = observeCartItemsUseCaseProvider;
    this.observeCartCountUseCaseProvider = observeCartCountUseCaseProvider;
    this.addToCartUseCaseProvider = addToCartUseCaseProvider;
    this.decrementCartItemUseCaseProvider = decrementCartItemUseCaseProvider;
    this.removeCartItemUseCaseProvider = removeCartItemUseCaseProvider;
    this.clearCartUseCaseProvider = clearCartUseCaseProvider;
    this.validateCartUseCaseProvider = validateCartUseCaseProvider;
    this.connectivityCheckerProvider = connectivityCheckerProvider;
    this.observeAppConfigUseCaseProvider = observeAppConfigUseCaseProvider;
  }

  @Override
  public CartViewModel get() {
    // Nothing is resolved until here. Every call fetches all nine dependencies again and returns a
    // new CartViewModel, so one failing provider stops the whole construction. The arguments follow
    // the same order as the CartViewModel constructor parameters.
    return newInstance(observeCartItemsUseCaseProvider.get(), observeCartCountUseCaseProvider.get(), addToCartUseCaseProvider.get(), decrementCartItemUseCaseProvider.get(), removeCartItemUseCaseProvider.get(), clearCartUseCaseProvider.get(), validateCartUseCaseProvider.get(), connectivityCheckerProvider.get(), observeAppConfigUseCaseProvider.get());
  }

  /**
   * Public entry point for building the factory; it takes the providers in constructor order and
   * passes them straight through without resolving any of them.
   */
  public static CartViewModel_Factory create(
      Provider<ObserveCartItemsUseCase> observeCartItemsUseCaseProvider,
      Provider<ObserveCartCountUseCase> observeCartCountUseCaseProvider,
      Provider<AddToCartUseCase> addToCartUseCaseProvider,
      Provider<DecrementCartItemUseCase> decrementCartItemUseCaseProvider,
      Provider<RemoveFromCartUseCase> removeCartItemUseCaseProvider,
      Provider<ClearCartUseCase> clearCartUseCaseProvider,
      Provider<ValidateCartUseCase> validateCartUseCaseProvider,
      Provider<ConnectivityChecker> connectivityCheckerProvider,
      Provider<ObserveAppConfigUseCase> observeAppConfigUseCaseProvider) {
    // Each call returns a new factory; create() does not cache or reuse factories.
    return new CartViewModel_Factory(observeCartItemsUseCaseProvider, observeCartCountUseCaseProvider, addToCartUseCaseProvider, decrementCartItemUseCaseProvider, removeCartItemUseCaseProvider, clearCartUseCaseProvider, validateCartUseCaseProvider, connectivityCheckerProvider, observeAppConfigUseCaseProvider);
  }

  /**
   * Static path that skips the providers entirely. Callers must pass dependencies in constructor
   * order, which the distinct parameter types enforce at compile time.
   */
  public static CartViewModel newInstance(
      ObserveCartItemsUseCase observeCartItemsUseCase,
      ObserveCartCountUseCase observeCartCountUseCase, AddToCartUseCase addToCartUseCase,
      DecrementCartItemUseCase decrementCartItemUseCase,
      RemoveFromCartUseCase removeCartItemUseCase, ClearCartUseCase clearCartUseCase,
      ValidateCartUseCase validateCartUseCase, ConnectivityChecker connectivityChecker,
      ObserveAppConfigUseCase observeAppConfigUseCase) {
    // Only call to the CartViewModel constructor, reached by get() and by direct callers. A change
    // to that constructor's parameters must be matched here, in newInstance's signature, in get(),
    // in create() and in the private constructor.
    return new CartViewModel(observeCartItemsUseCase, observeCartCountUseCase, addToCartUseCase, decrementCartItemUseCase, removeCartItemUseCase, clearCartUseCase, validateCartUseCase, connectivityChecker, observeAppConfigUseCase);
  }
}
