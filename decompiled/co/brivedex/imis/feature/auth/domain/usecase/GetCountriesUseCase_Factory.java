package co.brivedex.imis.feature.auth.domain.usecase;

import le.ValueProvider;

/**
 * Provider for GetCountriesUseCase. Each get call fetches the repository and builds a new use
 * case, so this factory never shares instances.
 */
public final class GetCountriesUseCase_Factory implements ValueProvider {
    private final ValueProvider repositoryProvider;

    private GetCountriesUseCase_Factory(ValueProvider repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override // le.ValueProvider
    public co.brivedex.imis.feature.auth.domain.usecase.GetCountriesUseCase get() {
        // The provided value is cast to AuthRepository, and any other type throws
        // ClassCastException.
        return newInstance((co.brivedex.imis.feature.auth.domain.repository.AuthRepository) repositoryProvider.get());
    }

    public static GetCountriesUseCase_Factory create(ValueProvider repositoryProvider) {
        return new GetCountriesUseCase_Factory(repositoryProvider);
    }

    public static co.brivedex.imis.feature.auth.domain.usecase.GetCountriesUseCase newInstance(co.brivedex.imis.feature.auth.domain.repository.AuthRepository repository) {
        return new co.brivedex.imis.feature.auth.domain.usecase.GetCountriesUseCase(repository);
    }
}
