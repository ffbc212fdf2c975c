/*
 * Builds AuthViewModel instances for Dagger from five providers. create hands the providers to the
 * private constructor, which keeps them in final fields. get then asks each provider for one value
 * and passes the five values to newInstance, which calls the AuthViewModel constructor. Callers
 * that already hold the values can call newInstance directly and skip the providers. The factory
 * keeps no state besides the five provider references, so one factory can serve any number of get
 * calls.
 */
package co.brivedex.imis.feature.auth.presentation;

import android.content.Context;

import co.brivedex.imis.core.notifications.PushTokenRegistrar;
import co.brivedex.imis.feature.auth.domain.usecase.RegisterUserUseCase;
import co.brivedex.imis.feature.auth.domain.usecase.SendOtpUseCase;
import co.brivedex.imis.feature.auth.domain.usecase.VerifyOtpUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get() builds a new AuthViewModel from whatever the five fields return at that moment.
 */
public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
    /**
     * None of the five providers is checked for null when stored; a null one fails with
     * NullPointerException only when get dereferences it.
     */
    private final Provider<Context> contextProvider;
    private final Provider<PushTokenRegistrar> pushTokenRegistrarProvider;
    private final Provider<RegisterUserUseCase> registerUserUseCaseProvider;
    private final Provider<SendOtpUseCase> sendOtpUseCaseProvider;
    private final Provider<VerifyOtpUseCase> verifyOtpUseCaseProvider;

    /**
     * Parameter order is context, send OTP, verify OTP, register user, push token registrar, which
     * is not the field order; callers of create must pass them in this order.
     */
    private AuthViewModel_Factory(Provider<Context> contextProvider, Provider<SendOtpUseCase> sendOtpUseCaseProvider, Provider<VerifyOtpUseCase> verifyOtpUseCaseProvider, Provider<RegisterUserUseCase> registerUserUseCaseProvider, Provider<PushTokenRegistrar> pushTokenRegistrarProvider) {
        this.contextProvider = contextProvider;
        this.sendOtpUseCaseProvider = sendOtpUseCaseProvider;
        this.verifyOtpUseCaseProvider = verifyOtpUseCaseProvider;
        this.registerUserUseCaseProvider = registerUserUseCaseProvider;
        this.pushTokenRegistrarProvider = pushTokenRegistrarProvider;
    }

    /**
     * The constructor is private, so this is the only way to obtain a factory; it forwards its
     * arguments unchanged and in the same order.
     */
    public static AuthViewModel_Factory create(Provider<Context> contextProvider, Provider<SendOtpUseCase> sendOtpUseCaseProvider, Provider<VerifyOtpUseCase> verifyOtpUseCaseProvider, Provider<RegisterUserUseCase> registerUserUseCaseProvider, Provider<PushTokenRegistrar> pushTokenRegistrarProvider) {
        return new AuthViewModel_Factory(contextProvider, sendOtpUseCaseProvider, verifyOtpUseCaseProvider, registerUserUseCaseProvider, pushTokenRegistrarProvider);
    }

    /**
     * Takes plain values rather than providers, in the same order as create, and passes them
     * straight to the AuthViewModel constructor.
     */
    public static AuthViewModel newInstance(Context context, SendOtpUseCase sendOtpUseCase, VerifyOtpUseCase verifyOtpUseCase, RegisterUserUseCase registerUserUseCase, PushTokenRegistrar pushTokenRegistrar) {
        return new AuthViewModel(context, sendOtpUseCase, verifyOtpUseCase, registerUserUseCase, pushTokenRegistrar);
    }

    @Override
    public AuthViewModel get() {
        // Each provider's get runs exactly once per call, left to right in constructor argument
        // order; the providers, not this code, decide whether the returned objects are new or
        // shared.
        return newInstance(this.contextProvider.get(), this.sendOtpUseCaseProvider.get(), this.verifyOtpUseCaseProvider.get(), this.registerUserUseCaseProvider.get(), this.pushTokenRegistrarProvider.get());
    }
}
