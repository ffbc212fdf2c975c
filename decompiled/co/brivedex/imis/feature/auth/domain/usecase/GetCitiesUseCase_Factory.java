/*
 * Dagger factory for GetCitiesUseCase: get pulls an AuthRepository from the stored provider and
 * passes it to newInstance, which calls the constructor directly.
 */
package co.brivedex.imis.feature.auth.domain.usecase;

import co.brivedex.imis.feature.auth.domain.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetCitiesUseCase_Factory implements Factory<GetCitiesUseCase> {
    private final Provider<AuthRepository> repositoryProvider;

    private GetCitiesUseCase_Factory(Provider<AuthRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public GetCitiesUseCase get() {
        // Each get call builds a new use case; this factory caches nothing.
        return newInstance(repositoryProvider.get());
    }

    /**
     * With the constructor private, create is the only way to obtain this factory.
     */
    public static GetCitiesUseCase_Factory create(Provider<AuthRepository> repositoryProvider) {
        return new GetCitiesUseCase_Factory(repositoryProvider);
    }

    public static GetCitiesUseCase newInstance(AuthRepository repository) {
        return new GetCitiesUseCase(repository);
    }
}
