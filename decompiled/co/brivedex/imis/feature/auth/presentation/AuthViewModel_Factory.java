package co.brivedex.imis.feature.auth.presentation;

import android.content.Context;

import co.brivedex.imis.core.notifications.PushTokenRegistrar;
import co.brivedex.imis.feature.auth.domain.usecase.RegisterUserUseCase;
import co.brivedex.imis.feature.auth.domain.usecase.SendOtpUseCase;
import co.brivedex.imis.feature.auth.domain.usecase.VerifyOtpUseCase;

import le.c_2;

/**
 * Each get() builds a new AuthViewModel from whatever the five fields return at that moment.
 */
public final class AuthViewModel_Factory implements c_2 {
    private final c_2 contextProvider;
    private final c_2 pushTokenRegistrarProvider;
    private final c_2 registerUserUseCaseProvider;
    private final c_2 sendOtpUseCaseProvider;
    private final c_2 verifyOtpUseCaseProvider;

    /**
     * Parameter order is context, send OTP, verify OTP, register user, push token registrar, which
     * is not the field order; callers of create must pass them in this order.
     */
    private AuthViewModel_Factory(c_2 value, c_2 value2, c_2 value3, c_2 value4, c_2 value5) {
        this.contextProvider = value;
        this.sendOtpUseCaseProvider = value2;
        this.verifyOtpUseCaseProvider = value3;
        this.registerUserUseCaseProvider = value4;
        this.pushTokenRegistrarProvider = value5;
    }

    public static AuthViewModel_Factory create(c_2 value, c_2 value2, c_2 value3, c_2 value4, c_2 value5) {
        return new AuthViewModel_Factory(value, value2, value3, value4, value5);
    }

    public static AuthViewModel newInstance(Context context, SendOtpUseCase sendOtpUseCase, VerifyOtpUseCase verifyOtpUseCase, RegisterUserUseCase registerUserUseCase, PushTokenRegistrar pushTokenRegistrar) {
        return new AuthViewModel(context, sendOtpUseCase, verifyOtpUseCase, registerUserUseCase, pushTokenRegistrar);
    }

    @Override
    public AuthViewModel get() {
        // Each cast must match what its field returns, or get() throws ClassCastException before
        // any AuthViewModel is built.
        return newInstance((Context) this.contextProvider.get(), (SendOtpUseCase) this.sendOtpUseCaseProvider.get(), (VerifyOtpUseCase) this.verifyOtpUseCaseProvider.get(), (RegisterUserUseCase) this.registerUserUseCaseProvider.get(), (PushTokenRegistrar) this.pushTokenRegistrarProvider.get());
    }
}
