/*
 * Drives a PagingDataPresenter the way a list does, so tests can read paged items without Compose.
 * The constructor collects the flow into the presenter on the given scope. loaded waits for the
 * refresh to finish, and all reads the last item to pull each following page.
 */
package co.brivedex.imis.testing

import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** Presents a paging flow as a list does, so a test reads what the list would show. */
class PagedItems<T : Any>(flow: Flow<PagingData<T>>, scope: CoroutineScope) {
    private val presenter = object : PagingDataPresenter<T>(Dispatchers.Main) {
        // Item change events are dropped; tests read snapshots instead.
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) = Unit
    }

    init {
        scope.launch { flow.collectLatest { presenter.collectFrom(it) } }
    }

    val refresh: LoadState? get() = presenter.loadStateFlow.value?.refresh

    /** The items once the latest refresh has finished. */
    fun loaded(): List<T> {
        // Both the source's refresh state and the combined one must be NotLoading before the
        // snapshot is taken.
        awaitUntil { presenter.loadStateFlow.value?.source?.refresh is LoadState.NotLoading && refresh is LoadState.NotLoading }
        return presenter.snapshot().items
    }

    /** Every page's items, reading the last item until no page follows, as a list scrolled to its end does. */
    fun all(): List<T> {
        var items = loaded()
        while (presenter.loadStateFlow.value?.append?.endOfPaginationReached == false) {
            val size = items.size
            // Reading the last index counts as an access, which makes the presenter request the
            // next page.
            presenter[size - 1]
            awaitUntil { presenter.size > size || presenter.loadStateFlow.value?.append?.endOfPaginationReached == true }
            items = presenter.snapshot().items
        }
        return items
    }
}
