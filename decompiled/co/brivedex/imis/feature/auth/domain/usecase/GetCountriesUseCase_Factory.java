package co.brivedex.imis.feature.auth.domain.usecase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Provider for GetCountriesUseCase. Each get call fetches the repository and builds a new use
 * case, so this factory never shares instances.
 */
public final class GetCountriesUseCase_Factory implements Factory<co.brivedex.imis.feature.auth.domain.usecase.GetCountriesUseCase> {
    private final Provider<co.brivedex.imis.feature.auth.domain.repository.AuthRepository> repositoryProvider;

    private GetCountriesUseCase_Factory(Provider<co.brivedex.imis.feature.auth.domain.repository.AuthRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public co.brivedex.imis.feature.auth.domain.usecase.GetCountriesUseCase get() {
        return newInstance(repositoryProvider.get());
    }

    public static GetCountriesUseCase_Factory create(Provider<co.brivedex.imis.feature.auth.domain.repository.AuthRepository> repositoryProvider) {
        return new GetCountriesUseCase_Factory(repositoryProvider);
    }

    public static co.brivedex.imis.feature.auth.domain.usecase.GetCountriesUseCase newInstance(co.brivedex.imis.feature.auth.domain.repository.AuthRepository repository) {
        return new co.brivedex.imis.feature.auth.domain.usecase.GetCountriesUseCase(repository);
    }
}
