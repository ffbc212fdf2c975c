package co.brivedex.imis.feature.auth.data.di;

import co.brivedex.imis.feature.auth.data.remote.AuthApi;

import gb.NullGuard;

import ih.RetrofitClient;

import le.ValueProvider;

/**
 * Provider for AuthApi. Each get call asks retrofitProvider for a client and builds a new AuthApi
 * from it, and nothing is cached here.
 */
public final class AuthNetworkModule_ProvideAuthApiFactory implements ValueProvider {
    private final ValueProvider retrofitProvider;

    private AuthNetworkModule_ProvideAuthApiFactory(ValueProvider retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override // le.ValueProvider
    public co.brivedex.imis.feature.auth.data.remote.AuthApi get() {
        return provideAuthApi((RetrofitClient) retrofitProvider.get());
    }

    public static AuthNetworkModule_ProvideAuthApiFactory create(ValueProvider retrofitProvider) {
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
