/*
 * Turns failures into Paging 3 LoadResult.Error values, so a PagingSource can return an error
 * result instead of throwing.
 */
package co.brivedex.imis.core.network.paging

import androidx.paging.PagingSource
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.common.result.appErrorOrNull
import co.brivedex.imis.core.common.result.toException
import co.brivedex.imis.core.network.error.NetworkErrorMapper

fun <Key : Any, Value : Any> AppResult.Failure.toPagingLoadError(): PagingSource.LoadResult.Error<Key, Value> =
    PagingSource.LoadResult.Error(
        error.toException(),
    )

/**
 * An AppError already carried by the throwable is used as it is; errorMapper converts the
 * throwable only when appErrorOrNull yields null.
 */
fun <Key : Any, Value : Any> Throwable.toPagingLoadError(
    errorMapper: NetworkErrorMapper,
): PagingSource.LoadResult.Error<Key, Value> =
    PagingSource.LoadResult.Error(
        appErrorOrNull()?.toException()
            ?: errorMapper.fromThrowable(this).toException(),
    )
