package co.brivedex.imis.feature.auth.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Provider for DefaultAuthRepository. Every get call reads all four providers again and constructs
 * a new repository, and this class caches nothing.
 */
public final class DefaultAuthRepository_Factory implements Factory<co.brivedex.imis.feature.auth.data.repository.DefaultAuthRepository> {
    private final Provider<co.brivedex.imis.feature.auth.data.remote.AuthApi> apiProvider;
    private final Provider<co.brivedex.imis.core.network.call.SafeApiCaller> safeApiCallerProvider;
    private final Provider<co.brivedex.imis.core.datastore.session.SessionLocalDataSource> sessionLocalDataSourceProvider;
    private final Provider<co.brivedex.imis.core.notifications.PushTokenRegistrar> pushTokenRegistrarProvider;

    private DefaultAuthRepository_Factory(Provider<co.brivedex.imis.feature.auth.data.remote.AuthApi> apiProvider, Provider<co.brivedex.imis.core.network.call.SafeApiCaller> safeApiCallerProvider, Provider<co.brivedex.imis.core.datastore.session.SessionLocalDataSource> sessionLocalDataSourceProvider, Provider<co.brivedex.imis.core.notifications.PushTokenRegistrar> pushTokenRegistrarProvider) {
        this.apiProvider = apiProvider;
        this.safeApiCallerProvider = safeApiCallerProvider;
        this.sessionLocalDataSourceProvider = sessionLocalDataSourceProvider;
        this.pushTokenRegistrarProvider = pushTokenRegistrarProvider;
    }

    @Override
    public co.brivedex.imis.feature.auth.data.repository.DefaultAuthRepository get() {
        return newInstance(apiProvider.get(), safeApiCallerProvider.get(), sessionLocalDataSourceProvider.get(), pushTokenRegistrarProvider.get());
    }

    public static DefaultAuthRepository_Factory create(Provider<co.brivedex.imis.feature.auth.data.remote.AuthApi> apiProvider, Provider<co.brivedex.imis.core.network.call.SafeApiCaller> safeApiCallerProvider, Provider<co.brivedex.imis.core.datastore.session.SessionLocalDataSource> sessionLocalDataSourceProvider, Provider<co.brivedex.imis.core.notifications.PushTokenRegistrar> pushTokenRegistrarProvider) {
        return new DefaultAuthRepository_Factory(apiProvider, safeApiCallerProvider, sessionLocalDataSourceProvider, pushTokenRegistrarProvider);
    }

    /**
     * Argument order must match the DefaultAuthRepository constructor: api, safe API caller,
     * session data source, push token registrar.
     */
    public static co.brivedex.imis.feature.auth.data.repository.DefaultAuthRepository newInstance(co.brivedex.imis.feature.auth.data.remote.AuthApi api, co.brivedex.imis.core.network.call.SafeApiCaller safeApiCaller, co.brivedex.imis.core.datastore.session.SessionLocalDataSource sessionLocalDataSource, co.brivedex.imis.core.notifications.PushTokenRegistrar pushTokenRegistrar) {
        return new co.brivedex.imis.feature.auth.data.repository.DefaultAuthRepository(api, safeApiCaller, sessionLocalDataSource, pushTokenRegistrar);
    }
}
