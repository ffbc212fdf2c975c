/*
 * Dagger factory for VerifyOtpUseCase: get pulls an AuthRepository from the stored provider and
 * passes it to newInstance, which calls the constructor.
 */
package co.brivedex.imis.feature.auth.domain.usecase;

import co.brivedex.imis.feature.auth.domain.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VerifyOtpUseCase_Factory implements Factory<VerifyOtpUseCase> {
    private final Provider<AuthRepository> repositoryProvider;

    private VerifyOtpUseCase_Factory(Provider<AuthRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public VerifyOtpUseCase get() {
        // Each get call builds a new use case, as this factory stores no instance.
        return newInstance(repositoryProvider.get());
    }

    public static VerifyOtpUseCase_Factory create(Provider<AuthRepository> repositoryProvider) {
        return new VerifyOtpUseCase_Factory(repositoryProvider);
    }

    /**
     * newInstance is static and takes the repository directly, so it needs no provider.
     */
    public static VerifyOtpUseCase newInstance(AuthRepository repository) {
        return new VerifyOtpUseCase(repository);
    }
}
