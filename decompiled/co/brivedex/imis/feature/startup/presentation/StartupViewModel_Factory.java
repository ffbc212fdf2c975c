/*
 * Supplies StartupViewModel instances for dependency injection by pairing eight providers with the
 * view model's constructor. create() is the entry point and captures the providers in final
 * fields. get() resolves each provider and hands the values to newInstance(), which makes the
 * single constructor call. The factory itself keeps nothing between calls besides those providers,
 * and newInstance() can also be called on its own.
 */
package co.brivedex.imis.feature.startup.presentation;

import android.content.Context;

import co.brivedex.imis.core.config.domain.GetCachedAppConfigUseCase;
import co.brivedex.imis.core.config.domain.RefreshAppConfigUseCase;
import co.brivedex.imis.core.config.domain.ResolveStartupDestinationUseCase;
import co.brivedex.imis.core.datastore.session.SessionLocalDataSource;
import co.brivedex.imis.core.datastore.update.OptionalUpdatePreference;
import co.brivedex.imis.core.notifications.PushTokenRegistrar;
import co.brivedex.imis.feature.startup.update.ApkUpdateInstaller;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Every get() reads all eight providers again and builds a new StartupViewModel. Whether its
 * dependencies are shared depends only on what the providers themselves return.
 */
public final class StartupViewModel_Factory implements Factory<StartupViewModel> {
  /**
   * All eight provider fields are final and assigned only in the constructor, so a factory's
   * wiring cannot change after create(), and each field is read exactly once per get().
   */
  private final Provider<Context> appContextProvider;

  private final Provider<GetCachedAppConfigUseCase> getCachedAppConfigProvider;

  private final Provider<RefreshAppConfigUseCase> refreshAppConfigProvider;

  private final Provider<ResolveStartupDestinationUseCase> resolveStartupDestinationProvider;

  private final Provider<SessionLocalDataSource> sessionLocalDataSourceProvider;

  private final Provider<OptionalUpdatePreference> optionalUpdatePreferenceProvider;

  private final Provider<ApkUpdateInstaller> apkUpdateInstallerProvider;

  private final Provider<PushTokenRegistrar> pushTokenRegistrarProvider;

  /**
   * The constructor is private, so create() is the only way to build this factory.
   */
  private StartupViewModel_Factory(Provider<Context> appContextProvider,
      Provider<GetCachedAppConfigUseCase> getCachedAppConfigProvider,
      Provider<RefreshAppConfigUseCase> refreshAppConfigProvider,
      Provider<ResolveStartupDestinationUseCase> resolveStartupDestinationProvider,
      Provider<SessionLocalDataSource> sessionLocalDataSourceProvider,
      Provider<OptionalUpdatePreference> optionalUpdatePreferenceProvider,
      Provider<ApkUpdateInstaller> apkUpdateInstallerProvider,
      Provider<PushTokenRegistrar> pushTokenRegistrarProvider) {
    // Providers are stored as passed with no null check, so a null provider shows up only later,
    // as a NullPointerException when get() calls it.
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
    // Java evaluates these arguments left to right, so the providers are resolved in field order,
    // from the app context to the push token registrar; if one throws, the ones after it are not
    // read and no view model is built.
    return newInstance(appContextProvider.get(), getCachedAppConfigProvider.get(), refreshAppConfigProvider.get(), resolveStartupDestinationProvider.get(), sessionLocalDataSourceProvider.get(), optionalUpdatePreferenceProvider.get(), apkUpdateInstallerProvider.get(), pushTokenRegistrarProvider.get());
  }

  /**
   * The argument order must match the constructor's order.
   */
  public static StartupViewModel_Factory create(
      Provider<Context> appContextProvider,
      Provider<GetCachedAppConfigUseCase> getCachedAppConfigProvider,
      Provider<RefreshAppConfigUseCase> refreshAppConfigProvider,
      Provider<ResolveStartupDestinationUseCase> resolveStartupDestinationProvider,
      Provider<SessionLocalDataSource> sessionLocalDataSourceProvider,
      Provider<OptionalUpdatePreference> optionalUpdatePreferenceProvider,
      Provider<ApkUpdateInstaller> apkUpdateInstallerProvider,
      Provider<PushTokenRegistrar> pushTokenRegistrarProvider) {
    // Each call returns a distinct factory and nothing is cached, so two factories built from the
    // same providers still resolve them separately.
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
    // get() goes through this method, so a change to the StartupViewModel constructor needs
    // matching edits here, in get()'s argument list and in the provider fields.
    return new StartupViewModel(appContext, getCachedAppConfig, refreshAppConfig, resolveStartupDestination, sessionLocalDataSource, optionalUpdatePreference, apkUpdateInstaller, pushTokenRegistrar);
  }
}
