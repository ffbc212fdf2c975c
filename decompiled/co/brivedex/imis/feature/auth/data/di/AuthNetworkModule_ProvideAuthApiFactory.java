package co.brivedex.imis.feature.auth.data.di;

import co.brivedex.imis.feature.auth.data.remote.AuthApi;

import gb.NullGuard;

import ih.RetrofitClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Provider for AuthApi. Each get call asks retrofitProvider for a client and builds a new AuthApi
 * from it, and nothing is cached here.
 */
public final class AuthNetworkModule_ProvideAuthApiFactory implements Factory<co.brivedex.imis.feature.auth.data.remote.AuthApi> {
    private final Provider<RetrofitClient> retrofitProvider;

    private AuthNetworkModule_ProvideAuthApiFactory(Provider<RetrofitClient> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public co.brivedex.imis.feature.auth.data.remote.AuthApi get() {
        return provideAuthApi(retrofitProvider.get());
    }

    public static AuthNetworkModule_ProvideAuthApiFactory create(Provider<RetrofitClient> retrofitProvider) {
        return new AuthNetworkModule_ProvideAuthApiFactory(retrofitProvider);
    }

    /**
     * Also callable without a factory instance. Both paths build through the module's single
     * instance.
     */
    public static co.brivedex.imis.feature.auth.data.remote.AuthApi provideAuthApi(RetrofitClient retrofit) {
        AuthApi authApi = AuthNetworkModule.INSTANCE.provideAuthApi(retrofit);
        NullGuard.checkNotNull(authApi);
        return authApi;
    }
}
