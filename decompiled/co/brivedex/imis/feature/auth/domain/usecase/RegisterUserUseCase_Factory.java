package co.brivedex.imis.feature.auth.domain.usecase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Provider for RegisterUserUseCase. Each get call fetches the repository and builds a new use
 * case, so this factory never shares instances.
 */
public final class RegisterUserUseCase_Factory implements Factory<co.brivedex.imis.feature.auth.domain.usecase.RegisterUserUseCase> {
    private final Provider<co.brivedex.imis.feature.auth.domain.repository.AuthRepository> repositoryProvider;

    private RegisterUserUseCase_Factory(Provider<co.brivedex.imis.feature.auth.domain.repository.AuthRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public co.brivedex.imis.feature.auth.domain.usecase.RegisterUserUseCase get() {
        return newInstance(repositoryProvider.get());
    }

    public static RegisterUserUseCase_Factory create(Provider<co.brivedex.imis.feature.auth.domain.repository.AuthRepository> repositoryProvider) {
        return new RegisterUserUseCase_Factory(repositoryProvider);
    }

    public static co.brivedex.imis.feature.auth.domain.usecase.RegisterUserUseCase newInstance(co.brivedex.imis.feature.auth.domain.repository.AuthRepository repository) {
        return new co.brivedex.imis.feature.auth.domain.usecase.RegisterUserUseCase(repository);
    }
}
