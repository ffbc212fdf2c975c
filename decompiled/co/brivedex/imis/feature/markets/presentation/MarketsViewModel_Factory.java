package co.brivedex.imis.feature.markets.presentation;

import co.brivedex.imis.core.location.DeviceLocationProvider;
import co.brivedex.imis.feature.markets.domain.usecase.GetMarketGroupsUseCase;
import co.brivedex.imis.feature.markets.domain.usecase.GetMarketsUseCase;
import co.brivedex.imis.feature.markets.domain.usecase.ToggleFavoriteMarketUseCase;

import le.c_2;

/**
 * Builds a MarketsViewModel from four injected providers. Each get() asks every provider again, so
 * each new view model receives whatever the providers return at that moment.
 */
public final class MarketsViewModel_Factory implements c_2 {
  private final c_2 getMarketsUseCaseProvider;

  private final c_2 getMarketGroupsUseCaseProvider;

  private final c_2 toggleFavoriteMarketUseCaseProvider;

  private final c_2 deviceLocationProvider;

  private MarketsViewModel_Factory(c_2 getMarketsUseCaseProvider,
      c_2 getMarketGroupsUseCaseProvider,
      c_2 toggleFavoriteMarketUseCaseProvider,
      c_2 deviceLocationProvider) {
    this.getMarketsUseCaseProvider = getMarketsUseCaseProvider;
    this.getMarketGroupsUseCaseProvider = getMarketGroupsUseCaseProvider;
    this.toggleFavoriteMarketUseCaseProvider = toggleFavoriteMarketUseCaseProvider;
    this.deviceLocationProvider = deviceLocationProvider;
  }

  @Override
  public MarketsViewModel get() {
    // The casts must follow newInstance's parameter order. A provider that yields the wrong type
    // fails here with ClassCastException, not when the factory is created.
    return newInstance((GetMarketsUseCase) getMarketsUseCaseProvider.get(), (GetMarketGroupsUseCase) getMarketGroupsUseCaseProvider.get(), (ToggleFavoriteMarketUseCase) toggleFavoriteMarketUseCaseProvider.get(), (DeviceLocationProvider) deviceLocationProvider.get());
  }

  /**
   * create() only stores the providers; no dependency is resolved until get() runs.
   */
  public static MarketsViewModel_Factory create(
      c_2 getMarketsUseCaseProvider,
      c_2 getMarketGroupsUseCaseProvider,
      c_2 toggleFavoriteMarketUseCaseProvider,
      c_2 deviceLocationProvider) {
    return new MarketsViewModel_Factory(getMarketsUseCaseProvider, getMarketGroupsUseCaseProvider, toggleFavoriteMarketUseCaseProvider, deviceLocationProvider);
  }

  public static MarketsViewModel newInstance(GetMarketsUseCase getMarketsUseCase,
      GetMarketGroupsUseCase getMarketGroupsUseCase,
      ToggleFavoriteMarketUseCase toggleFavoriteMarketUseCase,
      DeviceLocationProvider deviceLocationProvider) {
    return new MarketsViewModel(getMarketsUseCase, getMarketGroupsUseCase, toggleFavoriteMarketUseCase, deviceLocationProvider);
  }
}
