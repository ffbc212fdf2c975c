/*
 * Dagger factory for RegisterUserUseCase: get asks the stored provider for an AuthRepository and
 * forwards it to newInstance, which calls the constructor directly.
 */
package co.brivedex.imis.feature.auth.domain.usecase;

import co.brivedex.imis.feature.auth.domain.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RegisterUserUseCase_Factory implements Factory<RegisterUserUseCase> {
    private final Provider<AuthRepository> repositoryProvider;

    private RegisterUserUseCase_Factory(Provider<AuthRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public RegisterUserUseCase get() {
        // The repository is fetched again on every get, and a new use case is built each time.
        return newInstance(repositoryProvider.get());
    }

    public static RegisterUserUseCase_Factory create(Provider<AuthRepository> repositoryProvider) {
        return new RegisterUserUseCase_Factory(repositoryProvider);
    }

    /**
     * Being static, newInstance lets a RegisterUserUseCase be built from a given repository
     * without going through a provider.
     */
    public static RegisterUserUseCase newInstance(AuthRepository repository) {
        return new RegisterUserUseCase(repository);
    }
}
