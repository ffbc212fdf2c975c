/*
 * Calls AddressApi through SafeApiCaller and maps the DTOs to domain types. Each method unwraps a
 * success and rebuilds it with the mapped data, while a failure is returned as it came. Provinces
 * and cities share one mapper.
 */
package co.brivedex.imis.feature.addresses.data.repository

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.address.Address
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.feature.addresses.data.remote.AddressApi
import co.brivedex.imis.feature.addresses.data.remote.RegionDto
import co.brivedex.imis.feature.addresses.data.remote.SaveAddressRequestDto
import co.brivedex.imis.feature.addresses.domain.model.AddressRegion
import co.brivedex.imis.feature.addresses.domain.model.SaveAddressParams
import co.brivedex.imis.feature.addresses.domain.repository.AddressRepository
import javax.inject.Inject

/** Addresses over [AddressApi]; missing texts map to "". */
class DefaultAddressRepository @Inject constructor(
    private val api: AddressApi,
    private val safeApiCaller: SafeApiCaller,
) : AddressRepository {

    /**
     * Every nullable text except postalCode becomes ""; postalCode and the coordinates stay
     * nullable.
     */
    override suspend fun getAddresses(): AppResult<List<Address>> =
        when (val r = safeApiCaller.envelope { api.getAddresses() }) {
            is AppResult.Success -> AppResult.Success(
                r.data.map {
                    Address(
                        id = it.id,
                        title = it.title.orEmpty(),
                        receiverName = it.receiverName.orEmpty(),
                        receiverMobile = it.receiverMobile.orEmpty(),
                        fullAddress = it.fullAddress.orEmpty(),
                        postalCode = it.postalCode,
                        province = it.province.orEmpty(),
                        city = it.city.orEmpty(),
                        lat = it.lat,
                        lng = it.lng,
                    )
                },
            )
            is AppResult.Failure -> r
        }

    /**
     * A blank server message becomes null, so callers only ever see real text.
     */
    override suspend fun deleteAddress(addressId: Int): AppResult<String?> =
        when (val r = safeApiCaller.nullableEnvelopeWithMessage { api.deleteAddress(addressId) }) {
            is AppResult.Success -> AppResult.Success(r.data.message.ifBlank { null })
            is AppResult.Failure -> r
        }

    /**
     * The result carries no data; only success or failure reaches the caller.
     */
    override suspend fun saveAddress(params: SaveAddressParams): AppResult<Unit> = safeApiCaller.unitEnvelope {
        with(params) {
            // The request is built by position and most of its fields are Strings, so this order
            // must match SaveAddressRequestDto's constructor. Swapping two of them would still
            // compile.
            api.saveAddress(SaveAddressRequestDto(addressId, title, receiverName, receiverMobile, cityId, fullAddress, postalCode, lat, lng))
        }
    }

    override suspend fun getProvinces(): AppResult<List<AddressRegion>> =
        regions(safeApiCaller.envelope { api.getProvinces() })

    override suspend fun getCities(provinceId: Int): AppResult<List<AddressRegion>> =
        regions(safeApiCaller.envelope { api.getCities(provinceId) })

    /**
     * A missing name becomes "". Ids are kept, and the order follows the server's list.
     */
    private fun regions(r: AppResult<List<RegionDto>>): AppResult<List<AddressRegion>> = when (r) {
        is AppResult.Success -> AppResult.Success(r.data.map { AddressRegion(it.id, it.name.orEmpty()) })
        is AppResult.Failure -> r
    }
}
