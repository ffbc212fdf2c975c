/*
 * Declares the product page's remote calls as Retrofit suspend functions. Each is a POST whose
 * JSON body names the product and, for lists, the page. Every reply comes wrapped as a Response of
 * ApiEnvelope, which DefaultProductDetailRepository hands to SafeApiCaller before mapping it.
 */
package co.brivedex.imis.feature.productdetail.data.remote

import co.brivedex.imis.core.network.model.ApiEnvelope
import co.brivedex.imis.feature.productdetail.data.remote.dto.ProductCommentsResponseDto
import co.brivedex.imis.feature.productdetail.data.remote.dto.ProductDetailRequestDto
import co.brivedex.imis.feature.productdetail.data.remote.dto.ProductDetailResponseDto
import co.brivedex.imis.feature.productdetail.data.remote.dto.ProductFaqsResponseDto
import co.brivedex.imis.feature.productdetail.data.remote.dto.ProductPageRequestDto
import co.brivedex.imis.feature.productdetail.data.remote.dto.SendProductCommentRequestDto
import co.brivedex.imis.feature.productdetail.data.remote.dto.SendProductFaqRequestDto
import kotlinx.serialization.json.JsonElement
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ProductDetailApi {
    @POST("shop/products/details")
    suspend fun getProduct(@Body body: ProductDetailRequestDto): Response<ApiEnvelope<ProductDetailResponseDto>>

    /**
     * Comments and questions share ProductPageRequestDto, so both send the same product id, page
     * and page size.
     */
    @POST("shop/products/comments")
    suspend fun getComments(@Body body: ProductPageRequestDto): Response<ApiEnvelope<ProductCommentsResponseDto>>

    @POST("shop/products/faqs")
    suspend fun getFaqs(@Body body: ProductPageRequestDto): Response<ApiEnvelope<ProductFaqsResponseDto>>

    /**
     * The send calls decode the payload as a raw JsonElement, so any payload shape parses; the
     * repository keeps only success or failure through unitEnvelope.
     */
    @POST("shop/products/comments/send")
    suspend fun sendComment(@Body body: SendProductCommentRequestDto): Response<ApiEnvelope<JsonElement>>

    @POST("shop/products/faqs/send")
    suspend fun sendFaq(@Body body: SendProductFaqRequestDto): Response<ApiEnvelope<JsonElement>>
}
