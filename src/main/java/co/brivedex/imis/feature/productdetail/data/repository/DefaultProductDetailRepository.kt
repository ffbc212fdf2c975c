package co.brivedex.imis.feature.productdetail.data.repository

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.common.result.mapOrEmptyBody
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.core.model.product.ProductAttribute
import co.brivedex.imis.core.model.product.VolumetricDiscountThreshold
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.feature.catalog.data.mapper.toDomainProduct
import co.brivedex.imis.feature.catalog.data.paging.toDomain
import co.brivedex.imis.feature.catalog.data.remote.dto.CatalogProductDetailDto
import co.brivedex.imis.feature.catalog.data.remote.dto.MarketRefDto
import co.brivedex.imis.feature.productdetail.data.remote.ProductDetailApi
import co.brivedex.imis.feature.productdetail.data.remote.dto.ProductDetailDto
import co.brivedex.imis.feature.productdetail.data.remote.dto.ProductDetailRequestDto
import co.brivedex.imis.feature.productdetail.data.remote.dto.ProductPageRequestDto
import co.brivedex.imis.feature.productdetail.data.remote.dto.SendProductCommentRequestDto
import co.brivedex.imis.feature.productdetail.data.remote.dto.SendProductFaqRequestDto
import co.brivedex.imis.feature.productdetail.domain.model.ProductComment
import co.brivedex.imis.feature.productdetail.domain.model.ProductFaq
import co.brivedex.imis.feature.productdetail.domain.repository.ProductDetailRepository
import javax.inject.Inject

/**
 * Bound to ProductDetailRepository through its Inject constructor; it holds no mutable state of
 * its own.
 */
class DefaultProductDetailRepository @Inject constructor(
    private val api: ProductDetailApi,
    private val safeApiCaller: SafeApiCaller,
) : ProductDetailRepository {

    override suspend fun getProduct(productId: Int): AppResult<Product> =
        when (val r = safeApiCaller.envelope { api.getProduct(ProductDetailRequestDto(productId)) }) {
            is AppResult.Success -> r.data.product.mapOrEmptyBody { it.toDomain() }
            is AppResult.Failure -> r
        }

    /** Pages hold [PAGE_SIZE] comments; a shorter page is the last (ProductCommentsViewModel). */
    override suspend fun getComments(productId: Int, page: Int): AppResult<List<ProductComment>> =
        when (val r = safeApiCaller.envelope { api.getComments(ProductPageRequestDto(productId, page, PAGE_SIZE)) }) {
            is AppResult.Success -> AppResult.Success(
                r.data.comments.orEmpty().map {
                    // Missing fields become neutral values: a score of 0 and an empty title, text,
                    // writer and date. A null comments list becomes an empty page, which is
                    // shorter than PAGE_SIZE.
                    ProductComment(
                        id = it.id,
                        score = it.score ?: 0,
                        title = it.title.orEmpty(),
                        comment = it.comment.orEmpty(),
                        userName = it.userName.orEmpty(),
                        createdAt = it.createdAt.orEmpty(),
                    )
                },
            )
            is AppResult.Failure -> r
        }

    /** An unanswered question comes with an empty answer. */
    override suspend fun getFaqs(productId: Int, page: Int): AppResult<List<ProductFaq>> =
        when (val r = safeApiCaller.envelope { api.getFaqs(ProductPageRequestDto(productId, page, PAGE_SIZE)) }) {
            is AppResult.Success -> AppResult.Success(
                r.data.faqs.orEmpty().map { ProductFaq(it.id, it.question.orEmpty(), it.answer.orEmpty()) },
            )
            is AppResult.Failure -> r
        }

    /**
     * Parameters go into the body as given; this method makes no check on the score or the text.
     */
    override suspend fun sendComment(
        productId: Int,
        score: Int,
        title: String,
        comment: String,
        anonymous: Boolean,
    ): AppResult<Unit> = safeApiCaller.unitEnvelope {
        // unitEnvelope reduces the JsonElement payload to an AppResult of Unit, so the reply's
        // content is not read here.
        api.sendComment(SendProductCommentRequestDto(productId, score, title, comment, anonymous))
    }

    /**
     * As with sendComment, the caller gets back only success or failure.
     */
    override suspend fun sendFaq(productId: Int, question: String): AppResult<Unit> =
        safeApiCaller.unitEnvelope { api.sendFaq(SendProductFaqRequestDto(productId, question)) }

    /** Prices and varieties go through the catalog's detail rules; the page's own fields are added. */
    private fun ProductDetailDto.toDomain(): Product =
        CatalogProductDetailDto(
            id = id,
            name = name,
            cover = cover,
            price = price,
            fullPrice = fullPrice,
            existingNumber = existingNumber,
            isAvailable = isAvailable,
            countUnit = countUnit,
            market = market?.let { MarketRefDto(it.id, it.title) },
            varietyAttributes = varietyAttributes,
            priceOverride = priceOverride,
        ).toDomainProduct().copy(
            images = images.orEmpty(),
            boxPrice = boxPrice ?: 0L,
            countInBox = countInBox,
            boxUnit = boxUnit,
            briefDescription = briefDescription,
            description = description.orEmpty(),
            tags = tags.orEmpty(),
            attributes = attributes.orEmpty().map { ProductAttribute(it.title.orEmpty(), it.value.orEmpty()) },
            brandTitle = brandTitle,
            marketId = market?.id,
            marketLogoUrl = market?.logo,
            marketAddress = market?.address,
            marketProductsCount = market?.productsCount,
            marketRating = market?.rating,
            isMarketOpen = market?.isOpen ?: true,
            relatedProducts = relatedProducts.orEmpty().map { it.toDomain() },
            isBookmarked = isBookmarked ?: false,
            enableComments = enableComments ?: false,
            commentsCount = commentsCount ?: 0,
            enableFaqs = enableFaqs ?: false,
            amazingEndMs = amazingRemainingSeconds?.times(1000L),
            hasListExtraDetails = hasListExtraDetails ?: false,
            volumetricDiscountThresholds = volumetricDiscounts.orEmpty().map {
                // Bands stay strings; a missing bound or percent becomes empty text rather than
                // dropping the band.
                VolumetricDiscountThreshold(it.from.orEmpty(), it.to.orEmpty(), it.discountPercent.orEmpty())
            },
        )

    private companion object {
        // Sent as per_page for both comments and questions. ProductQuestionsViewModel compares
        // page sizes against its own literal 10, so the two must change together.
        const val PAGE_SIZE = 10
    }
}
