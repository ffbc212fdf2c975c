/*
 * Serves notifications as a paged flow and sends read-status updates to the remote API. Reading
 * notificationsPager builds a Pager whose factory creates a NotificationPagingSource sharing this
 * repository's api, envelopeReader and errorMapper. Paging calls that factory again whenever it
 * needs a fresh source, such as after invalidation. Both mark methods send the same request type
 * through safeApiCaller.unitEnvelope and return its AppResult<Unit>.
 */
package co.brivedex.imis.feature.notifications.data.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.feature.notifications.data.paging.NotificationPagingSource
import co.brivedex.imis.feature.notifications.data.remote.NotificationsApi
import co.brivedex.imis.feature.notifications.data.remote.dto.MarkNotificationsReadRequestDto
import co.brivedex.imis.feature.notifications.domain.model.AppNotification
import co.brivedex.imis.feature.notifications.domain.repository.NotificationsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * Pages hold 500 items each, with placeholders off, so a list shows only the rows that have
 * loaded.
 */
class DefaultNotificationsRepository @Inject constructor(
    private val api: NotificationsApi,
    private val safeApiCaller: SafeApiCaller,
    private val envelopeReader: ApiEnvelopeReader,
    private val errorMapper: NetworkErrorMapper,
) : NotificationsRepository {

    // A new pager is built on every access.
    override val notificationsPager: Flow<PagingData<AppNotification>>
        get() = Pager(
            config = PagingConfig(pageSize = 500, enablePlaceholders = false),
            pagingSourceFactory = {
                NotificationPagingSource(
                    api = api,
                    envelopeReader = envelopeReader,
                    errorMapper = errorMapper,
                )
            },
        ).flow

    /**
     * Passing null ids instead of a list is what separates this request from markAsRead.
     */
    override suspend fun markAllAsRead(): AppResult<Unit> = safeApiCaller.unitEnvelope {
        api.markNotificationsRead(
            MarkNotificationsReadRequestDto(ids = null),
        )
    }

    /**
     * The ids go into the request as given, so an empty list is sent as an empty list and is never
     * turned into the null that marks everything.
     */
    override suspend fun markAsRead(ids: List<Int>): AppResult<Unit> = safeApiCaller.unitEnvelope {
        api.markNotificationsRead(
            MarkNotificationsReadRequestDto(ids = ids),
        )
    }
}
