/*
 * The domain contract for addresses; every call suspends and reports its outcome as an AppResult.
 */
package co.brivedex.imis.feature.addresses.domain.repository

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.address.Address
import co.brivedex.imis.feature.addresses.domain.model.AddressRegion
import co.brivedex.imis.feature.addresses.domain.model.SaveAddressParams

/** The signed-in user's addresses, and the provinces and cities they can be in. */
interface AddressRepository {
    /**
     * Returns the whole list in one call.
     */
    suspend fun getAddresses(): AppResult<List<Address>>

    /** The server's message, if it sent one. */
    suspend fun deleteAddress(addressId: Int): AppResult<String?>

    suspend fun saveAddress(params: SaveAddressParams): AppResult<Unit>

    suspend fun getProvinces(): AppResult<List<AddressRegion>>

    /**
     * Takes the id of a province, as returned by getProvinces.
     */
    suspend fun getCities(provinceId: Int): AppResult<List<AddressRegion>>
}
