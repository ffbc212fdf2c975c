/*
 * Declares the Retrofit endpoints for bookmarked products: a paged search over the bookmarks and a
 * per-product toggle. Both return the raw Response wrapped around the shared envelope, and leave
 * the status and envelope checks to the caller.
 */
package co.brivedex.imis.feature.favorites.data.remote

import co.brivedex.imis.core.network.model.ApiEnvelope
import co.brivedex.imis.feature.catalog.data.remote.dto.BookmarkToggleDto
import co.brivedex.imis.feature.catalog.data.remote.dto.ProductSearchRequestDto
import co.brivedex.imis.feature.catalog.data.remote.dto.ProductSearchResponseDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface FavoritesApi {
    /** The signed-in user's bookmarked products, filtered and paged as the product search is. */
    @POST("shop/products/bookmarks")
    suspend fun searchBookmarkedProducts(@Body body: ProductSearchRequestDto): Response<ApiEnvelope<ProductSearchResponseDto>>

    /**
     * The product id fills the path. The body carries the state the user saw under the
     * is_bookmarked key, and the answer carries the resulting flag.
     */
    @POST("shop/products/{productId}/bookmark")
    suspend fun toggleBookmark(
        @Path("productId") productId: Int,
        @Body body: BookmarkStateRequestDto,
    ): Response<ApiEnvelope<BookmarkToggleDto>>
}

/** [isBookmarked] is the state the user saw; the server sets the opposite. */
@Serializable
data class BookmarkStateRequestDto(@SerialName("is_bookmarked") val isBookmarked: Boolean)
