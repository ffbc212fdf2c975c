/*
 * Dagger factory for LogoutUseCase: get obtains an AuthRepository from the stored provider and
 * passes it to newInstance, which calls the constructor.
 */
package co.brivedex.imis.feature.auth.domain.usecase;

import co.brivedex.imis.feature.auth.domain.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LogoutUseCase_Factory implements Factory<LogoutUseCase> {
    private final Provider<AuthRepository> repositoryProvider;

    private LogoutUseCase_Factory(Provider<AuthRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public LogoutUseCase get() {
        // This factory holds no cached result, so each get call yields a new use case.
        return newInstance(repositoryProvider.get());
    }

    public static LogoutUseCase_Factory create(Provider<AuthRepository> repositoryProvider) {
        return new LogoutUseCase_Factory(repositoryProvider);
    }

    /**
     * newInstance is static, so a LogoutUseCase can be built from a repository without any
     * provider.
     */
    public static LogoutUseCase newInstance(AuthRepository repository) {
        return new LogoutUseCase(repository);
    }
}
