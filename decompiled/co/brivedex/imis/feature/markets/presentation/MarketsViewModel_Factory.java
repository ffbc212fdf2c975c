/*
 * Assembles a MarketsViewModel from three market use cases and a device location source, each
 * reached through a Provider. create() captures the providers, get() resolves each one and hands
 * the results to newInstance, and newInstance calls the view model constructor directly.
 * newInstance does not touch the providers, so a caller that already holds the four dependencies
 * can build a view model without a factory.
 */
package co.brivedex.imis.feature.markets.presentation;

import co.brivedex.imis.core.location.DeviceLocationProvider;
import co.brivedex.imis.feature.markets.domain.usecase.GetMarketGroupsUseCase;
import co.brivedex.imis.feature.markets.domain.usecase.GetMarketsUseCase;
import co.brivedex.imis.feature.markets.domain.usecase.ToggleFavoriteMarketUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a MarketsViewModel from four injected providers. Each get() asks every provider again, so
 * each new view model receives whatever the providers return at that moment.
 */
public final class MarketsViewModel_Factory implements Factory<MarketsViewModel> {
  /**
   * The four provider fields are final and set only in the constructor, so one factory always
   * draws from the same providers.
   */
  private final Provider<GetMarketsUseCase> getMarketsUseCaseProvider;

  private final Provider<GetMarketGroupsUseCase> getMarketGroupsUseCaseProvider;

  private final Provider<ToggleFavoriteMarketUseCase> toggleFavoriteMarketUseCaseProvider;

  private final Provider<DeviceLocationProvider> deviceLocationProvider;

  /**
   * The constructor is private, so create() is the only way to obtain a factory.
   */
  private MarketsViewModel_Factory(Provider<GetMarketsUseCase> getMarketsUseCaseProvider,
      Provider<GetMarketGroupsUseCase> getMarketGroupsUseCaseProvider,
      Provider<ToggleFavoriteMarketUseCase> toggleFavoriteMarketUseCaseProvider,
      Provider<DeviceLocationProvider> deviceLocationProvider) {
    this.getMarketsUseCaseProvider = getMarketsUseCaseProvider;
    this.getMarketGroupsUseCaseProvider = getMarketGroupsUseCaseProvider;
    this.toggleFavoriteMarketUseCaseProvider = toggleFavoriteMarketUseCaseProvider;
    this.deviceLocationProvider = deviceLocationProvider;
  }

  @Override
  public MarketsViewModel get() {
    // The arguments must follow newInstance's parameter order.
    return newInstance(getMarketsUseCaseProvider.get(), getMarketGroupsUseCaseProvider.get(), toggleFavoriteMarketUseCaseProvider.get(), deviceLocationProvider.get());
  }

  /**
   * create() only stores the providers; no dependency is resolved until get() runs.
   */
  public static MarketsViewModel_Factory create(
      Provider<GetMarketsUseCase> getMarketsUseCaseProvider,
      Provider<GetMarketGroupsUseCase> getMarketGroupsUseCaseProvider,
      Provider<ToggleFavoriteMarketUseCase> toggleFavoriteMarketUseCaseProvider,
      Provider<DeviceLocationProvider> deviceLocationProvider) {
    return new MarketsViewModel_Factory(getMarketsUseCaseProvider, getMarketGroupsUseCaseProvider, toggleFavoriteMarketUseCaseProvider, deviceLocationProvider);
  }

  /**
   * Its arguments reach the MarketsViewModel constructor exactly as given and in the same order,
   * with no lookup or checking in between.
   */
  public static MarketsViewModel newInstance(GetMarketsUseCase getMarketsUseCase,
      GetMarketGroupsUseCase getMarketGroupsUseCase,
      ToggleFavoriteMarketUseCase toggleFavoriteMarketUseCase,
      DeviceLocationProvider deviceLocationProvider) {
    return new MarketsViewModel(getMarketsUseCase, getMarketGroupsUseCase, toggleFavoriteMarketUseCase, deviceLocationProvider);
  }
}
