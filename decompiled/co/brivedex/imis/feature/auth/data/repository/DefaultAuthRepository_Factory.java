package co.brivedex.imis.feature.auth.data.repository;

import le.ValueProvider;

/**
 * Provider for DefaultAuthRepository. Every get call reads all four providers again and constructs
 * a new repository, and this class caches nothing.
 */
public final class DefaultAuthRepository_Factory implements ValueProvider {
    private final ValueProvider apiProvider;
    private final ValueProvider safeApiCallerProvider;
    private final ValueProvider sessionLocalDataSourceProvider;
    private final ValueProvider pushTokenRegistrarProvider;

    private DefaultAuthRepository_Factory(ValueProvider apiProvider, ValueProvider safeApiCallerProvider, ValueProvider sessionLocalDataSourceProvider, ValueProvider pushTokenRegistrarProvider) {
        this.apiProvider = apiProvider;
        this.safeApiCallerProvider = safeApiCallerProvider;
        this.sessionLocalDataSourceProvider = sessionLocalDataSourceProvider;
        this.pushTokenRegistrarProvider = pushTokenRegistrarProvider;
    }

    @Override // le.ValueProvider
    public co.brivedex.imis.feature.auth.data.repository.DefaultAuthRepository get() {
        // The providers are read in constructor order and each result is cast to its expected
        // type. A provider yielding another type throws ClassCastException.
        return newInstance((co.brivedex.imis.feature.auth.data.remote.AuthApi) apiProvider.get(), (co.brivedex.imis.core.network.call.SafeApiCaller) safeApiCallerProvider.get(), (co.brivedex.imis.core.datastore.session.SessionLocalDataSource) sessionLocalDataSourceProvider.get(), (co.brivedex.imis.core.notifications.PushTokenRegistrar) pushTokenRegistrarProvider.get());
    }

    public static DefaultAuthRepository_Factory create(ValueProvider apiProvider, ValueProvider safeApiCallerProvider, ValueProvider sessionLocalDataSourceProvider, ValueProvider pushTokenRegistrarProvider) {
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
