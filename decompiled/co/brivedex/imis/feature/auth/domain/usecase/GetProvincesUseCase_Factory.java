package co.brivedex.imis.feature.auth.domain.usecase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Provider for GetProvincesUseCase. Each get call fetches the repository and builds a new use
 * case, so this factory never shares instances.
 */
public final class GetProvincesUseCase_Factory implements Factory<co.brivedex.imis.feature.auth.domain.usecase.GetProvincesUseCase> {
    private final Provider<co.brivedex.imis.feature.auth.domain.repository.AuthRepository> repositoryProvider;

    private GetProvincesUseCase_Factory(Provider<co.brivedex.imis.feature.auth.domain.repository.AuthRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public co.brivedex.imis.feature.auth.domain.usecase.GetProvincesUseCase get() {
        return newInstance(repositoryProvider.get());
    }

    public static GetProvincesUseCase_Factory create(Provider<co.brivedex.imis.feature.auth.domain.repository.AuthRepository> repositoryProvider) {
        return new GetProvincesUseCase_Factory(repositoryProvider);
    }

    public static co.brivedex.imis.feature.auth.domain.usecase.GetProvincesUseCase newInstance(co.brivedex.imis.feature.auth.domain.repository.AuthRepository repository) {
        return new co.brivedex.imis.feature.auth.domain.usecase.GetProvincesUseCase(repository);
    }
}
