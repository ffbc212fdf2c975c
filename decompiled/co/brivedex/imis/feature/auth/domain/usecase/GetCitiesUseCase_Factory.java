package co.brivedex.imis.feature.auth.domain.usecase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Provider for GetCitiesUseCase. Each get call fetches the repository and builds a new use case,
 * so this factory never shares instances.
 */
public final class GetCitiesUseCase_Factory implements Factory<co.brivedex.imis.feature.auth.domain.usecase.GetCitiesUseCase> {
    private final Provider<co.brivedex.imis.feature.auth.domain.repository.AuthRepository> repositoryProvider;

    private GetCitiesUseCase_Factory(Provider<co.brivedex.imis.feature.auth.domain.repository.AuthRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public co.brivedex.imis.feature.auth.domain.usecase.GetCitiesUseCase get() {
        return newInstance(repositoryProvider.get());
    }

    public static GetCitiesUseCase_Factory create(Provider<co.brivedex.imis.feature.auth.domain.repository.AuthRepository> repositoryProvider) {
        return new GetCitiesUseCase_Factory(repositoryProvider);
    }

    public static co.brivedex.imis.feature.auth.domain.usecase.GetCitiesUseCase newInstance(co.brivedex.imis.feature.auth.domain.repository.AuthRepository repository) {
        return new co.brivedex.imis.feature.auth.domain.usecase.GetCitiesUseCase(repository);
    }
}
