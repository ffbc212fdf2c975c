/*
 * Dagger factory for GetProvincesUseCase: get fetches an AuthRepository from the stored provider
 * and passes it to newInstance, which runs the constructor.
 */
package co.brivedex.imis.feature.auth.domain.usecase;

import co.brivedex.imis.feature.auth.domain.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetProvincesUseCase_Factory implements Factory<GetProvincesUseCase> {
    private final Provider<AuthRepository> repositoryProvider;

    private GetProvincesUseCase_Factory(Provider<AuthRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public GetProvincesUseCase get() {
        // Every get call returns a fresh use case, because the factory keeps no instance of its
        // own.
        return newInstance(repositoryProvider.get());
    }

    /**
     * create is the only way to build this factory, as its constructor is private.
     */
    public static GetProvincesUseCase_Factory create(Provider<AuthRepository> repositoryProvider) {
        return new GetProvincesUseCase_Factory(repositoryProvider);
    }

    public static GetProvincesUseCase newInstance(AuthRepository repository) {
        return new GetProvincesUseCase(repository);
    }
}
