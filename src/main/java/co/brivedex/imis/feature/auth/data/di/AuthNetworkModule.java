package co.brivedex.imis.feature.auth.data.di;

import co.brivedex.imis.feature.auth.data.remote.AuthApi;

import com.google.firebase.crashlytics.internal.model.a_2;

import ih.RetrofitClient;

/**
 * Provides the auth feature's {@link AuthApi} from the shared {@link RetrofitClient}.
 */
public final class AuthNetworkModule {
    public static final int $stable = 0;

    /**
     * Single shared instance. The private constructor keeps it the only one.
     */
    public static final AuthNetworkModule INSTANCE = new AuthNetworkModule();

    private AuthNetworkModule() {
    }

    /**
     * The created value is cast to AuthApi, so a result of another type throws ClassCastException.
     */
    public final AuthApi provideAuthApi(RetrofitClient retrofit) {
        final AuthApi authApi = (AuthApi) a_2.e(retrofit, "retrofit", AuthApi.class, "create(...)");
        return authApi;
    }
}
