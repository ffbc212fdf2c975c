package co.brivedex.imis.feature.startup.presentation;

import android.content.Context;

import co.brivedex.imis.core.config.domain.GetCachedAppConfigUseCase;
import co.brivedex.imis.core.config.domain.RefreshAppConfigUseCase;
import co.brivedex.imis.core.config.domain.ResolveStartupDestinationUseCase;
import co.brivedex.imis.core.datastore.session.SessionLocalDataSource;
import co.brivedex.imis.core.datastore.update.OptionalUpdatePreference;
import co.brivedex.imis.core.notifications.PushTokenRegistrar;
import co.brivedex.imis.feature.startup.update.ApkUpdateInstaller;

import inject.ValueProvider;

/**
 * Every get() reads all eight providers again and builds a new StartupViewModel. Whether its
 * dependencies are shared depends only on what the providers themselves return.
 */
public final class StartupViewModel_Factory implements ValueProvider {
  private final ValueProvider appContextProvider;

  private final ValueProvider getCachedAppConfigProvider;

  private final ValueProvider refreshAppConfigProvider;

  private final ValueProvider resolveStartupDestinationProvider;

  private final ValueProvider sessionLocalDataSourceProvider;

  private final ValueProvider optionalUpdatePreferenceProvider;

  private final ValueProvider apkUpdateInstallerProvider;

  private final ValueProvider pushTokenRegistrarProvider;

  /**
   * The constructor is private, so create() is the only way to build this factory.
   */
  private StartupViewModel_Factory(ValueProvider appContextProvider,
      ValueProvider getCachedAppConfigProvider,
      ValueProvider refreshAppConfigProvider,
      ValueProvider resolveStartupDestinationProvider,
      ValueProvider sessionLocalDataSourceProvider,
      ValueProvider optionalUpdatePreferenceProvider,
      ValueProvider apkUpdateInstallerProvider,
      ValueProvider pushTokenRegistrarProvider) {
    this.appContextProvider = appContextProvider;
    this.getCachedAppConfigProvider = getCachedAppConfigProvider;
    this.refreshAppConfigProvider = refreshAppConfigProvider;
    this.resolveStartupDestinationProvider = resolveStartupDestinationProvider;
    this.sessionLocalDataSourceProvider = sessionLocalDataSourceProvider;
    this.optionalUpdatePreferenceProvider = optionalUpdatePreferenceProvider;
    this.apkUpdateInstallerProvider = apkUpdateInstallerProvider;
    this.pushTokenRegistrarProvider = pushTokenRegistrarProvider;
  }

  @Override
  public StartupViewModel get() {
    // All eight providers have the same declared type, so their order is checked only by these
    // casts. A provider that yields the wrong type throws ClassCastException here, on get(), and
    // not when create() is called.
    return newInstance((Context) appContextProvider.get(), (GetCachedAppConfigUseCase) getCachedAppConfigProvider.get(), (RefreshAppConfigUseCase) refreshAppConfigProvider.get(), (ResolveStartupDestinationUseCase) resolveStartupDestinationProvider.get(), (SessionLocalDataSource) sessionLocalDataSourceProvider.get(), (OptionalUpdatePreference) optionalUpdatePreferenceProvider.get(), (ApkUpdateInstaller) apkUpdateInstallerProvider.get(), (PushTokenRegistrar) pushTokenRegistrarProvider.get());
  }

  /**
   * The argument order must match the constructor's order. Swapped providers still compile and
   * fail only later, at the casts in get().
   */
  public static StartupViewModel_Factory create(
      ValueProvider appContextProvider,
      ValueProvider getCachedAppConfigProvider,
      ValueProvider refreshAppConfigProvider,
      ValueProvider resolveStartupDestinationProvider,
      ValueProvider sessionLocalDataSourceProvider,
      ValueProvider optionalUpdatePreferenceProvider,
      ValueProvider apkUpdateInstallerProvider,
      ValueProvider pushTokenRegistrarProvider) {
    return new StartupViewModel_Factory(appContextProvider, getCachedAppConfigProvider, refreshAppConfigProvider, resolveStartupDestinationProvider, sessionLocalDataSourceProvider, optionalUpdatePreferenceProvider, apkUpdateInstallerProvider, pushTokenRegistrarProvider);
  }

  /**
   * Builds directly from ready values and skips the providers, for callers that already hold every
   * dependency.
   */
  public static StartupViewModel newInstance(Context appContext,
      GetCachedAppConfigUseCase getCachedAppConfig, RefreshAppConfigUseCase refreshAppConfig,
      ResolveStartupDestinationUseCase resolveStartupDestination,
      SessionLocalDataSource sessionLocalDataSource,
      OptionalUpdatePreference optionalUpdatePreference, ApkUpdateInstaller apkUpdateInstaller,
      PushTokenRegistrar pushTokenRegistrar) {
    return new StartupViewModel(appContext, getCachedAppConfig, refreshAppConfig, resolveStartupDestination, sessionLocalDataSource, optionalUpdatePreference, apkUpdateInstaller, pushTokenRegistrar);
  }
}
