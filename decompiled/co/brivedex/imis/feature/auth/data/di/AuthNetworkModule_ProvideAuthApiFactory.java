/*
 * Dagger factory that builds the AuthApi by asking its Retrofit provider for an instance and
 * handing it to AuthNetworkModule's provideAuthApi method.
 */
package co.brivedex.imis.feature.auth.data.di;

import co.brivedex.imis.feature.auth.data.remote.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class AuthNetworkModule_ProvideAuthApiFactory implements Factory<AuthApi> {
    private final Provider<Retrofit> retrofitProvider;

    private AuthNetworkModule_ProvideAuthApiFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public AuthApi get() {
        // The provider is asked again on every get call, so whether Retrofit or the API is shared
        // depends on how that provider is scoped.
        return provideAuthApi(retrofitProvider.get());
    }

    public static AuthNetworkModule_ProvideAuthApiFactory create(Provider<Retrofit> retrofitProvider) {
        return new AuthNetworkModule_ProvideAuthApiFactory(retrofitProvider);
    }

    public static AuthApi provideAuthApi(Retrofit retrofit) {
        // checkNotNullFromProvides throws if the module method returns null, so get never hands
        // out a null AuthApi.
        return Preconditions.checkNotNullFromProvides(AuthNetworkModule.INSTANCE.provideAuthApi(retrofit));
    }
}
