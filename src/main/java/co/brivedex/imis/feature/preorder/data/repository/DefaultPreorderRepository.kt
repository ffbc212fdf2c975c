/*
 * Implements the preorder repository on top of the remote preorder API. It offers a paged flow of
 * products, save and delete calls that return the server's message, and a check for whether a
 * product is on the list. The pager builds each new PreorderPagingSource from the same injected
 * api, envelope reader, error mapper and json. Save and delete run through safeApiCaller and keep
 * only the message of a successful envelope. Failures pass through unchanged.
 */
package co.brivedex.imis.feature.preorder.data.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.feature.preorder.data.paging.PreorderPagingSource
import co.brivedex.imis.feature.preorder.data.remote.PreorderApi
import co.brivedex.imis.feature.preorder.data.remote.dto.PreorderListRequestDto
import co.brivedex.imis.feature.preorder.data.remote.dto.PreorderProductIdRequestDto
import co.brivedex.imis.feature.preorder.data.remote.dto.resolvePreorderProductId
import co.brivedex.imis.feature.preorder.domain.repository.PreorderRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json

class DefaultPreorderRepository @Inject constructor(
    private val api: PreorderApi,
    private val safeApiCaller: SafeApiCaller,
    private val envelopeReader: ApiEnvelopeReader,
    private val errorMapper: NetworkErrorMapper,
    private val json: Json,
) : PreorderRepository {

    override fun getPreorderProductsPager(): Flow<PagingData<Product>> = Pager(
        config = PagingConfig(
            pageSize = PreorderPagingSource.PAGE_SIZE,
            enablePlaceholders = false,
        ),
        pagingSourceFactory = {
            PreorderPagingSource(
                api = api,
                envelopeReader = envelopeReader,
                errorMapper = errorMapper,
                json = json,
            )
        },
    ).flow

    /**
     * The when rebuilds Success as AppResult<String> holding only the message, while a Failure is
     * returned as it is.
     */
    override suspend fun savePreorderProduct(productId: Int): AppResult<String> =
        when (val result = safeApiCaller.envelopeWithMessage {
            api.savePreorderProduct(PreorderProductIdRequestDto(productId))
        }) {
            is AppResult.Success -> AppResult.Success(result.data.message)
            is AppResult.Failure -> result
        }

    override suspend fun deletePreorderProduct(productId: Int): AppResult<String> =
        when (val result = safeApiCaller.nullableEnvelopeWithMessage {
            api.deletePreorderProduct(PreorderProductIdRequestDto(productId))
        }) {
            is AppResult.Success -> AppResult.Success(result.data.message)
            is AppResult.Failure -> result
        }

    // Walks the preorder list page by page until the product is found or the last page is reached.
    override suspend fun isProductInPreorderList(productId: Int): AppResult<Boolean> {
        // Pages are requested starting from 1.
        var currentPage = 1
        while (true) {
            val result = safeApiCaller.envelope {
                api.listPreorderProducts(
                    PreorderListRequestDto(
                        page = currentPage,
                        perPage = MEMBERSHIP_PAGE_SIZE,
                    ),
                )
            }

            // A failure on any page ends the whole check with that failure, even if earlier pages
            // loaded.
            when (result) {
                is AppResult.Failure -> return result
                is AppResult.Success -> {
                    // A null product list counts as empty, so the page cannot match but the loop
                    // may still move to the next page.
                    val products = result.data.preorderProducts.orEmpty()
                    val matched = products.any { item ->
                        item.resolvePreorderProductId(json) == productId
                    }
                    if (matched) {
                        return AppResult.Success(true)
                    }

                    // With no pagination data, lastPage falls back to 1. The search then stops
                    // after the first page. With lastPage 3 and no match, pages 1, 2 and 3 are
                    // read and false is returned.
                    val lastPage = result.data.paginateForProducts?.lastPage ?: 1
                    if (currentPage >= lastPage) {
                        return AppResult.Success(false)
                    }
                    currentPage += 1
                }
            }
        }
    }

    private companion object {
        /**
         * This page size is used only by the membership scan, separate from
         * PreorderPagingSource.PAGE_SIZE.
         */
        const val MEMBERSHIP_PAGE_SIZE = 50
    }
}
