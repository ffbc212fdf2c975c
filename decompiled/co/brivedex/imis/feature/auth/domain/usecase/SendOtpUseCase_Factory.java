package co.brivedex.imis.feature.auth.domain.usecase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Provider for SendOtpUseCase. Each get call fetches the repository and builds a new use case, so
 * this factory never shares instances.
 */
public final class SendOtpUseCase_Factory implements Factory<co.brivedex.imis.feature.auth.domain.usecase.SendOtpUseCase> {
    private final Provider<co.brivedex.imis.feature.auth.domain.repository.AuthRepository> repositoryProvider;

    private SendOtpUseCase_Factory(Provider<co.brivedex.imis.feature.auth.domain.repository.AuthRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public co.brivedex.imis.feature.auth.domain.usecase.SendOtpUseCase get() {
        return newInstance(repositoryProvider.get());
    }

    public static SendOtpUseCase_Factory create(Provider<co.brivedex.imis.feature.auth.domain.repository.AuthRepository> repositoryProvider) {
        return new SendOtpUseCase_Factory(repositoryProvider);
    }

    public static co.brivedex.imis.feature.auth.domain.usecase.SendOtpUseCase newInstance(co.brivedex.imis.feature.auth.domain.repository.AuthRepository repository) {
        return new co.brivedex.imis.feature.auth.domain.usecase.SendOtpUseCase(repository);
    }
}
