package co.brivedex.imis.feature.wallet.data.repository;

import co.brivedex.imis.core.network.call.ApiEnvelopeReader;
import co.brivedex.imis.core.network.call.SafeApiCaller;
import co.brivedex.imis.core.network.error.NetworkErrorMapper;
import co.brivedex.imis.feature.wallet.data.remote.WalletApi;

import le.c_2;

/**
 * Builds DefaultWalletRepository from four providers. Nothing is resolved when the factory is
 * made; each get() call resolves all four and constructs a new repository.
 */
public final class DefaultWalletRepository_Factory implements c_2 {
    private final c_2 apiProvider;

    private final c_2 safeApiCallerProvider;

    private final c_2 envelopeReaderProvider;

    private final c_2 errorMapperProvider;

    private DefaultWalletRepository_Factory(c_2 apiProvider,
                                            c_2 safeApiCallerProvider,
                                            c_2 envelopeReaderProvider,
                                            c_2 errorMapperProvider) {
        this.apiProvider = apiProvider;
        this.safeApiCallerProvider = safeApiCallerProvider;
        this.envelopeReaderProvider = envelopeReaderProvider;
        this.errorMapperProvider = errorMapperProvider;
    }

    @Override
    public DefaultWalletRepository get() {
        // The casts must follow the constructor's parameter order. A provider bound to the wrong
        // type fails only here, at runtime, with a ClassCastException.
        return newInstance((WalletApi) apiProvider.get(), (SafeApiCaller) safeApiCallerProvider.get(), (ApiEnvelopeReader) envelopeReaderProvider.get(), (NetworkErrorMapper) errorMapperProvider.get());
    }

    public static DefaultWalletRepository_Factory create(c_2 apiProvider,
                                                         c_2 safeApiCallerProvider,
                                                         c_2 envelopeReaderProvider,
                                                         c_2 errorMapperProvider) {
        return new DefaultWalletRepository_Factory(apiProvider, safeApiCallerProvider, envelopeReaderProvider, errorMapperProvider);
    }

    /**
     * Builds the repository directly from ready instances, skipping the providers.
     */
    public static DefaultWalletRepository newInstance(WalletApi api, SafeApiCaller safeApiCaller,
                                                      ApiEnvelopeReader envelopeReader,
                                                      NetworkErrorMapper errorMapper) {
        return new DefaultWalletRepository(api, safeApiCaller, envelopeReader, errorMapper);
    }
}
