/*
 * Supplies DefaultWalletRepository instances to a Dagger graph. create() captures providers for a
 * WalletApi, SafeApiCaller, ApiEnvelopeReader and NetworkErrorMapper. get() pulls one value from
 * each and hands them to newInstance(), which calls the repository constructor. The factory itself
 * never keeps a repository, so any reuse or scoping has to come from whatever wraps it.
 */
package co.brivedex.imis.feature.wallet.data.repository;

import co.brivedex.imis.core.network.call.ApiEnvelopeReader;
import co.brivedex.imis.core.network.call.SafeApiCaller;
import co.brivedex.imis.core.network.error.NetworkErrorMapper;
import co.brivedex.imis.feature.wallet.data.remote.WalletApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds DefaultWalletRepository from four providers. Nothing is resolved when the factory is
 * made; each get() call resolves all four and constructs a new repository.
 */
public final class DefaultWalletRepository_Factory implements Factory<DefaultWalletRepository> {
    /**
     * The provider is held unresolved, and get() asks it for a WalletApi each time a repository is
     * built.
     */
    private final Provider<WalletApi> apiProvider;

    private final Provider<SafeApiCaller> safeApiCallerProvider;

    private final Provider<ApiEnvelopeReader> envelopeReaderProvider;

    private final Provider<NetworkErrorMapper> errorMapperProvider;

    /**
     * The constructor is private, so instances come only through create().
     */
    private DefaultWalletRepository_Factory(Provider<WalletApi> apiProvider,
                                            Provider<SafeApiCaller> safeApiCallerProvider,
                                            Provider<ApiEnvelopeReader> envelopeReaderProvider,
                                            Provider<NetworkErrorMapper> errorMapperProvider) {
        this.apiProvider = apiProvider;
        this.safeApiCallerProvider = safeApiCallerProvider;
        this.envelopeReaderProvider = envelopeReaderProvider;
        this.errorMapperProvider = errorMapperProvider;
    }

    /**
     * Whether the four providers hand back shared or fresh objects is up to them; this method only
     * forwards what they return.
     */
    @Override
    public DefaultWalletRepository get() {
        // The arguments must follow the constructor's parameter order.
        return newInstance(apiProvider.get(), safeApiCallerProvider.get(), envelopeReaderProvider.get(), errorMapperProvider.get());
    }

    /**
     * No provider is called here, so creating the factory builds none of the four dependencies.
     */
    public static DefaultWalletRepository_Factory create(Provider<WalletApi> apiProvider,
                                                         Provider<SafeApiCaller> safeApiCallerProvider,
                                                         Provider<ApiEnvelopeReader> envelopeReaderProvider,
                                                         Provider<NetworkErrorMapper> errorMapperProvider) {
        return new DefaultWalletRepository_Factory(apiProvider, safeApiCallerProvider, envelopeReaderProvider, errorMapperProvider);
    }

    /**
     * Builds the repository directly from ready instances, skipping the providers.
     */
    public static DefaultWalletRepository newInstance(WalletApi api, SafeApiCaller safeApiCaller,
                                                      ApiEnvelopeReader envelopeReader,
                                                      NetworkErrorMapper errorMapper) {
        // Both get() and callers that already hold the four dependencies use this method, so
        // construction happens in one place.
        return new DefaultWalletRepository(api, safeApiCaller, envelopeReader, errorMapper);
    }
}
