/*
 * Declares the three preorder endpoints as Retrofit suspend calls, all POST with a JSON body: list
 * takes a page and page size, while save and delete take a product id. Replies come wrapped in
 * Response and ApiEnvelope, and save and delete leave their data as raw JsonElement.
 */
package co.brivedex.imis.feature.preorder.data.remote

import co.brivedex.imis.core.network.model.ApiEnvelope
import co.brivedex.imis.feature.preorder.data.remote.dto.PreorderListRequestDto
import co.brivedex.imis.feature.preorder.data.remote.dto.PreorderListResponseDto
import co.brivedex.imis.feature.preorder.data.remote.dto.PreorderProductIdRequestDto
import kotlinx.serialization.json.JsonElement
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PreorderApi {
    @POST("shop/preorders")
    suspend fun listPreorderProducts(@Body body: PreorderListRequestDto): Response<ApiEnvelope<PreorderListResponseDto>>

    @POST("shop/preorders/save")
    suspend fun savePreorderProduct(@Body body: PreorderProductIdRequestDto): Response<ApiEnvelope<JsonElement>>

    @POST("shop/preorders/delete")
    suspend fun deletePreorderProduct(@Body body: PreorderProductIdRequestDto): Response<ApiEnvelope<JsonElement>>
}
