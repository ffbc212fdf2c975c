/*
 * Serves gifts from the network. Groups come from one envelope call and are mapped to domain
 * groups. Gifts come through a Pager, which builds a fresh GiftPagingSource with the same filters
 * each time the data is invalidated.
 */
package co.brivedex.imis.feature.gifts.data.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.feature.gifts.data.paging.GiftPagingSource
import co.brivedex.imis.feature.gifts.data.remote.GiftsApi
import co.brivedex.imis.feature.gifts.domain.model.Gift
import co.brivedex.imis.feature.gifts.domain.model.GiftGroup
import co.brivedex.imis.feature.gifts.domain.repository.GiftsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class DefaultGiftsRepository @Inject constructor(
    private val api: GiftsApi,
    private val safeApiCaller: SafeApiCaller,
    private val envelopeReader: ApiEnvelopeReader,
    private val errorMapper: NetworkErrorMapper,
) : GiftsRepository {

    /**
     * A failure is passed through unchanged; only a successful list is mapped.
     */
    override suspend fun getGiftGroups(): AppResult<List<GiftGroup>> =
        when (val r = safeApiCaller.envelope { api.getGiftGroups() }) {
            is AppResult.Success -> AppResult.Success(r.data.map { it.toDomain() })
            is AppResult.Failure -> r
        }

    /**
     * Each call makes a new Pager bound to these filters, so changing the group or query needs a
     * new call and a new collection of the returned flow. pageSize matches the per_page the source
     * requests, and placeholders are off, so only loaded gifts count as items.
     */
    override fun getGiftsPager(groupId: Int?, query: String?): Flow<PagingData<Gift>> = Pager(
        config = PagingConfig(pageSize = GiftPagingSource.PAGE_SIZE, enablePlaceholders = false),
        pagingSourceFactory = { GiftPagingSource(api, groupId, query, envelopeReader, errorMapper) },
    ).flow
}
