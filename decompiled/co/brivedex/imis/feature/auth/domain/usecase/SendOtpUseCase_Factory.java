/*
 * Dagger factory for SendOtpUseCase: get takes an AuthRepository from the stored provider and
 * hands it to newInstance, which runs the constructor.
 */
package co.brivedex.imis.feature.auth.domain.usecase;

import co.brivedex.imis.feature.auth.domain.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SendOtpUseCase_Factory implements Factory<SendOtpUseCase> {
    private final Provider<AuthRepository> repositoryProvider;

    private SendOtpUseCase_Factory(Provider<AuthRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public SendOtpUseCase get() {
        // Nothing is cached, so every get call builds a separate use case.
        return newInstance(repositoryProvider.get());
    }

    /**
     * The private constructor leaves create as the only way to make this factory.
     */
    public static SendOtpUseCase_Factory create(Provider<AuthRepository> repositoryProvider) {
        return new SendOtpUseCase_Factory(repositoryProvider);
    }

    public static SendOtpUseCase newInstance(AuthRepository repository) {
        return new SendOtpUseCase(repository);
    }
}
