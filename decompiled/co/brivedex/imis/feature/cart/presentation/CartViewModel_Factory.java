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

import le.c_2;

/**
 * Nine providers, all typed c_2, are matched to constructor parameters purely by position. The
 * compiler cannot catch two swapped arguments in create(); the mistake shows up only as a
 * ClassCastException when get() runs. Field names do not always match what they supply:
 * getCartItemsUseCaseProvider must yield an ObserveCartItemsUseCase,
 * getCartItemCountUseCaseProvider an ObserveCartCountUseCase, and removeCartItemUseCaseProvider a
 * RemoveFromCartUseCase.
 */
public final class CartViewModel_Factory implements c_2 {
  private final c_2 getCartItemsUseCaseProvider;

  private final c_2 getCartItemCountUseCaseProvider;

  private final c_2 addToCartUseCaseProvider;

  private final c_2 decrementCartItemUseCaseProvider;

  private final c_2 removeCartItemUseCaseProvider;

  private final c_2 clearCartUseCaseProvider;

  private final c_2 validateCartUseCaseProvider;

  private final c_2 connectivityCheckerProvider;

  private final c_2 observeAppConfigUseCaseProvider;

  /**
   * Private, so create() is the only way to build this factory.
   */
  private CartViewModel_Factory(
      c_2 getCartItemsUseCaseProvider,
      c_2 getCartItemCountUseCaseProvider,
      c_2 addToCartUseCaseProvider,
      c_2 decrementCartItemUseCaseProvider,
      c_2 removeCartItemUseCaseProvider,
      c_2 clearCartUseCaseProvider,
      c_2 validateCartUseCaseProvider,
      c_2 connectivityCheckerProvider,
      c_2 observeAppConfigUseCaseProvider) {
    this.getCartItemsUseCaseProvider = getCartItemsUseCaseProvider;
    this.getCartItemCountUseCaseProvider = getCartItemCountUseCaseProvider;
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
    // new CartViewModel, so one failing provider stops the whole construction. The casts follow
    // the same order as the CartViewModel constructor parameters.
    return newInstance((ObserveCartItemsUseCase) getCartItemsUseCaseProvider.get(), (ObserveCartCountUseCase) getCartItemCountUseCaseProvider.get(), (AddToCartUseCase) addToCartUseCaseProvider.get(), (DecrementCartItemUseCase) decrementCartItemUseCaseProvider.get(), (RemoveFromCartUseCase) removeCartItemUseCaseProvider.get(), (ClearCartUseCase) clearCartUseCaseProvider.get(), (ValidateCartUseCase) validateCartUseCaseProvider.get(), (ConnectivityChecker) connectivityCheckerProvider.get(), (ObserveAppConfigUseCase) observeAppConfigUseCaseProvider.get());
  }

  public static CartViewModel_Factory create(
      c_2 getCartItemsUseCaseProvider,
      c_2 getCartItemCountUseCaseProvider,
      c_2 addToCartUseCaseProvider,
      c_2 decrementCartItemUseCaseProvider,
      c_2 removeCartItemUseCaseProvider,
      c_2 clearCartUseCaseProvider,
      c_2 validateCartUseCaseProvider,
      c_2 connectivityCheckerProvider,
      c_2 observeAppConfigUseCaseProvider) {
    return new CartViewModel_Factory(getCartItemsUseCaseProvider, getCartItemCountUseCaseProvider, addToCartUseCaseProvider, decrementCartItemUseCaseProvider, removeCartItemUseCaseProvider, clearCartUseCaseProvider, validateCartUseCaseProvider, connectivityCheckerProvider, observeAppConfigUseCaseProvider);
  }

  /**
   * Static path that skips the providers entirely. Callers must pass dependencies in constructor
   * order, which the distinct parameter types enforce at compile time, unlike create().
   */
  public static CartViewModel newInstance(
      ObserveCartItemsUseCase getCartItemsUseCase,
      ObserveCartCountUseCase getCartItemCountUseCase, AddToCartUseCase addToCartUseCase,
      DecrementCartItemUseCase decrementCartItemUseCase,
      RemoveFromCartUseCase removeCartItemUseCase, ClearCartUseCase clearCartUseCase,
      ValidateCartUseCase validateCartUseCase, ConnectivityChecker connectivityChecker,
      ObserveAppConfigUseCase observeAppConfigUseCase) {
    return new CartViewModel(getCartItemsUseCase, getCartItemCountUseCase, addToCartUseCase, decrementCartItemUseCase, removeCartItemUseCase, clearCartUseCase, validateCartUseCase, connectivityChecker, observeAppConfigUseCase);
  }
}
