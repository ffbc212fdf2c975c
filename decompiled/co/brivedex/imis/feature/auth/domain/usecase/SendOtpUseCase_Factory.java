package co.brivedex.imis.feature.auth.domain.usecase;

import le.ValueProvider;

/**
 * Provider for SendOtpUseCase. Each get call fetches the repository and builds a new use case, so
 * this factory never shares instances.
 */
public final class SendOtpUseCase_Factory implements ValueProvider {
    private final ValueProvider repositoryProvider;

    private SendOtpUseCase_Factory(ValueProvider repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override // le.ValueProvider
    public co.brivedex.imis.feature.auth.domain.usecase.SendOtpUseCase get() {
        // The provided value is cast to AuthRepository, and any other type throws
        // ClassCastException.
        return newInstance((co.brivedex.imis.feature.auth.domain.repository.AuthRepository) repositoryProvider.get());
    }

    public static SendOtpUseCase_Factory create(ValueProvider repositoryProvider) {
        return new SendOtpUseCase_Factory(repositoryProvider);
    }

    public static co.brivedex.imis.feature.auth.domain.usecase.SendOtpUseCase newInstance(co.brivedex.imis.feature.auth.domain.repository.AuthRepository repository) {
        return new co.brivedex.imis.feature.auth.domain.usecase.SendOtpUseCase(repository);
    }
}
