/*
 * One use case per repository call, each injectable and invoked like a function. None adds logic,
 * so results and failures pass through unchanged.
 */
package co.brivedex.imis.feature.addresses.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.address.Address
import co.brivedex.imis.feature.addresses.domain.model.AddressRegion
import co.brivedex.imis.feature.addresses.domain.model.SaveAddressParams
import co.brivedex.imis.feature.addresses.domain.repository.AddressRepository
import javax.inject.Inject

/**
 * Called as getAddresses() through the invoke operator.
 */
class GetAddressesUseCase @Inject constructor(private val repository: AddressRepository) {
    suspend operator fun invoke(): AppResult<List<Address>> = repository.getAddresses()
}

/** The result is the server's message, if any. */
class DeleteAddressUseCase @Inject constructor(private val repository: AddressRepository) {
    suspend operator fun invoke(addressId: Int): AppResult<String?> = repository.deleteAddress(addressId)
}

/**
 * Adds or edits, depending on params.addressId.
 */
class SaveAddressUseCase @Inject constructor(private val repository: AddressRepository) {
    suspend operator fun invoke(params: SaveAddressParams): AppResult<Unit> = repository.saveAddress(params)
}

class GetProvincesUseCase @Inject constructor(private val repository: AddressRepository) {
    suspend operator fun invoke(): AppResult<List<AddressRegion>> = repository.getProvinces()
}

/**
 * The provinceId is passed to the repository as it is.
 */
class GetCitiesUseCase @Inject constructor(private val repository: AddressRepository) {
    suspend operator fun invoke(provinceId: Int): AppResult<List<AddressRegion>> = repository.getCities(provinceId)
}
