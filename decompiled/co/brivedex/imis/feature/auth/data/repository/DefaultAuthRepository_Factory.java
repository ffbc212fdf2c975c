/*
 * Builds DefaultAuthRepository objects for Dagger injection. create wraps the four providers in a
 * factory, get resolves them, and newInstance then calls the constructor directly, so both paths
 * end in the same construction.
 */
package co.brivedex.imis.feature.auth.data.repository;

import co.brivedex.imis.core.datastore.session.SessionLocalDataSource;
import co.brivedex.imis.core.network.call.SafeApiCaller;
import co.brivedex.imis.core.notifications.PushTokenRegistrar;
import co.brivedex.imis.feature.auth.data.remote.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Provider for DefaultAuthRepository. Every get call reads all four providers again and constructs
 * a new repository, and this class caches nothing.
 */
public final class DefaultAuthRepository_Factory implements Factory<DefaultAuthRepository> {
    /**
     * Set once in the constructor and read only in get, each provider feeds one constructor
     * argument.
     */
    private final Provider<AuthApi> apiProvider;
    private final Provider<SafeApiCaller> safeApiCallerProvider;
    private final Provider<SessionLocalDataSource> sessionLocalDataSourceProvider;
    private final Provider<PushTokenRegistrar> pushTokenRegistrarProvider;

    /**
     * Private, so factories come only through create.
     */
    private DefaultAuthRepository_Factory(Provider<AuthApi> apiProvider, Provider<SafeApiCaller> safeApiCallerProvider, Provider<SessionLocalDataSource> sessionLocalDataSourceProvider, Provider<PushTokenRegistrar> pushTokenRegistrarProvider) {
        this.apiProvider = apiProvider;
        this.safeApiCallerProvider = safeApiCallerProvider;
        this.sessionLocalDataSourceProvider = sessionLocalDataSourceProvider;
        this.pushTokenRegistrarProvider = pushTokenRegistrarProvider;
    }

    @Override
    public DefaultAuthRepository get() {
        // Java evaluates these arguments left to right, so if one provider throws, the later ones
        // are never asked and no repository is built.
        return newInstance(apiProvider.get(), safeApiCallerProvider.get(), sessionLocalDataSourceProvider.get(), pushTokenRegistrarProvider.get());
    }

    /**
     * Stores the providers without calling them, so no dependency is resolved until get runs.
     */
    public static DefaultAuthRepository_Factory create(Provider<AuthApi> apiProvider, Provider<SafeApiCaller> safeApiCallerProvider, Provider<SessionLocalDataSource> sessionLocalDataSourceProvider, Provider<PushTokenRegistrar> pushTokenRegistrarProvider) {
        return new DefaultAuthRepository_Factory(apiProvider, safeApiCallerProvider, sessionLocalDataSourceProvider, pushTokenRegistrarProvider);
    }

    /**
     * Argument order must match the DefaultAuthRepository constructor: api, safe API caller,
     * session data source, push token registrar.
     */
    public static DefaultAuthRepository newInstance(AuthApi api, SafeApiCaller safeApiCaller, SessionLocalDataSource sessionLocalDataSource, PushTokenRegistrar pushTokenRegistrar) {
        // Skips the providers, so a caller that already holds the four values can build a
        // repository without a factory.
        return new DefaultAuthRepository(api, safeApiCaller, sessionLocalDataSource, pushTokenRegistrar);
    }
}
