/*
 * Loads the whole notification list as a single page for the Paging library. load calls the API,
 * unwraps the response through the envelope reader and maps each item to a domain notification. It
 * returns the page with no previous or next key, so paging stops after one load. Failures from the
 * envelope reader and thrown errors both become load errors.
 */
package co.brivedex.imis.feature.notifications.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.core.network.paging.toPagingLoadError
import co.brivedex.imis.feature.notifications.data.remote.NotificationsApi
import co.brivedex.imis.feature.notifications.domain.model.AppNotification

class NotificationPagingSource(
    private val api: NotificationsApi,
    private val envelopeReader: ApiEnvelopeReader,
    private val errorMapper: NetworkErrorMapper
) : PagingSource<Int, AppNotification>() {
    /**
     * Returning null makes a refresh start from a null key, which load treats like key 1, so the
     * full list is fetched again.
     */
    override fun getRefreshKey(
        state: PagingState<Int, AppNotification>
    ): Int? = null

    override suspend fun load(
        params: LoadParams<Int>
    ): LoadResult<Int, AppNotification> {
        // All notifications come in a single page; any key other than the first yields nothing.
        if (params.key != null && params.key != 1) {
            return LoadResult.Page(
                data = emptyList(),
                prevKey = null,
                nextKey = null
            )
        }

        return try {
            when (val result = envelopeReader.readResults(api.getNotifications())) {
                is AppResult.Failure -> result.toPagingLoadError()
                is AppResult.Success -> {
                    val notifications = result.data.notifications.orEmpty().map {
                        // Each fallback takes the first non-null value. description falls back to
                        // body, and isRead tries isRead, then isSeen, then false; for example,
                        // isRead null with isSeen true gives true.
                        AppNotification(
                            id = it.id,
                            title = it.title,
                            brief = it.brief,
                            description = it.description ?: it.body,
                            imageUrl = it.image,
                            type = it.type,
                            route = it.data?.route,
                            routeId = it.data?.id,
                            isRead = it.isRead ?: it.isSeen ?: false,
                            createdAt = it.createdAt
                        )
                    }
                    LoadResult.Page(
                        data = notifications,
                        prevKey = null,
                        nextKey = null
                    )
                }
            }
        } catch (t: Throwable) {
            // Anything thrown by the call or the mapping goes through the error mapper and comes
            // back as a load error.
            t.toPagingLoadError(errorMapper)
        }
    }
}
