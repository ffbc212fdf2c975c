/*
 * Dagger factory for GetCountriesUseCase: get asks the stored provider for an AuthRepository and
 * hands it to newInstance, which calls the use case constructor.
 */
package co.brivedex.imis.feature.auth.domain.usecase;

import co.brivedex.imis.feature.auth.domain.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetCountriesUseCase_Factory implements Factory<GetCountriesUseCase> {
    private final Provider<AuthRepository> repositoryProvider;

    private GetCountriesUseCase_Factory(Provider<AuthRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public GetCountriesUseCase get() {
        // A new use case object comes back from every get call, since nothing is cached here.
        return newInstance(repositoryProvider.get());
    }

    /**
     * The constructor is private, so create is the single entry point for building this factory.
     */
    public static GetCountriesUseCase_Factory create(Provider<AuthRepository> repositoryProvider) {
        return new GetCountriesUseCase_Factory(repositoryProvider);
    }

    public static GetCountriesUseCase newInstance(AuthRepository repository) {
        return new GetCountriesUseCase(repository);
    }
}
