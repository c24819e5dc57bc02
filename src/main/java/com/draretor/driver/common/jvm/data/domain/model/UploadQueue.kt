/*
 * Serializable snapshot of queued RoutePush items plus the one chosen as uploading, which update
 * recomputes from every new list.
 */
package com.draretor.driver.common.jvm.data.domain.model

import com.draretor.driver.common.jvm.root.main.RoutePush
import kotlinx.serialization.Serializable

@Serializable
data class UploadQueue(
    val queue: List<Queued<RoutePush>>,
    val uploading: Queued<RoutePush>?
) {
    fun update(updatedQueue: List<Queued<RoutePush>>): UploadQueue =
        copy(
            queue = updatedQueue,
            uploading = updatedQueue.firstOrNull {
                // The first match wins; an empty list or no match leaves uploading null.
                it.status is Queued.Status.Uploading || it.status is Queued.Status.FailedNetworkError
            }
        )
}
