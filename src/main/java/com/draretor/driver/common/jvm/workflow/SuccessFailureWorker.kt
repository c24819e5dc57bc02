package com.draretor.driver.common.jvm.workflow

import com.squareup.workflow1.Worker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * [Worker] that wraps each value of [runSafely] in a successful [Result] and emits a failed
 * [Result] instead of throwing when the flow fails.
 */
abstract class SuccessFailureWorker<T>(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : Worker<Result<T>> {

    /**
     * flowOn moves runSafely, map and catch onto the dispatcher, which is Dispatchers.IO by
     * default.
     */
    override fun run(): Flow<Result<T>> {
        return runSafely()
            .map { Result.success(it) }
            .catch { error ->
                error.printStackTrace()
                // An upstream failure becomes one final failed Result and ends the flow.
                // Exceptions thrown in the collector are not caught.
                emit(Result.failure(error))
            }
            .flowOn(dispatcher)
    }

    abstract fun runSafely(): Flow<T>
}
