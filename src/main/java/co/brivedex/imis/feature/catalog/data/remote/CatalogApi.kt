/*
 * Declares the catalog's HTTP calls for Retrofit. Every call is a POST: four send a JSON request
 * body, and the bookmark call sends only the product id in its path. Each call suspends and
 * returns the raw Response around an ApiEnvelope. A non-2xx status therefore comes back as a value
 * instead of an exception, and the caller must check the status and unwrap the envelope itself.
 */
package co.brivedex.imis.feature.catalog.data.remote

import co.brivedex.imis.core.network.model.ApiEnvelope
import co.brivedex.imis.feature.catalog.data.remote.dto.BookmarkToggleDto
import co.brivedex.imis.feature.catalog.data.remote.dto.BrandListRequestDto
import co.brivedex.imis.feature.catalog.data.remote.dto.BrandListResponseDto
import co.brivedex.imis.feature.catalog.data.remote.dto.CatalogProductDetailRequestDto
import co.brivedex.imis.feature.catalog.data.remote.dto.CatalogProductDetailResponseDto
import co.brivedex.imis.feature.catalog.data.remote.dto.CategorySearchRequestDto
import co.brivedex.imis.feature.catalog.data.remote.dto.CategorySearchResponseDto
import co.brivedex.imis.feature.catalog.data.remote.dto.ProductSearchRequestDto
import co.brivedex.imis.feature.catalog.data.remote.dto.ProductSearchResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface CatalogApi {
    /**
     * Paging is driven by the page and limit fields in the body, and the response pairs the
     * products with current and last page numbers.
     */
    @POST("shop/products/search")
    suspend fun searchProducts(@Body body: ProductSearchRequestDto): Response<ApiEnvelope<ProductSearchResponseDto>>

    @POST("shop/brands")
    suspend fun getBrands(@Body body: BrandListRequestDto): Response<ApiEnvelope<BrandListResponseDto>>

    @POST("shop/product-groups/search")
    suspend fun searchProductGroups(@Body body: CategorySearchRequestDto): Response<ApiEnvelope<CategorySearchResponseDto>>

    @POST("shop/products/details")
    suspend fun getProductDetails(@Body body: CatalogProductDetailRequestDto): Response<ApiEnvelope<CatalogProductDetailResponseDto>>

    /**
     * Sends no body. The id is substituted into the URL path, and the reply carries an optional
     * isBookmarked flag.
     */
    @POST("shop/products/{productId}/bookmark")
    suspend fun toggleBookmark(@Path("productId") productId: Int): Response<ApiEnvelope<BookmarkToggleDto>>
}
