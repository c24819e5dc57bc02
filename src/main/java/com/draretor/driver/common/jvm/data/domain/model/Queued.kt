/*
 * Wraps an upload payload with a status, an enqueue time and a random id so that upload queues can
 * be held as immutable, serializable lists. Each status renders an email line using one shared
 * short date-time formatter. The extensions return new lists rather than changing the receiver.
 */
package com.draretor.driver.common.jvm.data.domain.model

import com.draretor.driver.common.jvm.util.UuidSerializer
import java.text.DateFormat
import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
data class Queued<A : Any> constructor(
    val upload: A,
    val status: Status,
    val queuedAtMs: Long,
    @Serializable(with = UuidSerializer::class)
    val id: UUID = UUID.randomUUID()
) {
    @Serializable
    sealed class Status {
        @Serializable
        object Uploading : Status() {
            override fun getEmailString() = "Uploading"
        }

        @Serializable
        data class Uploaded constructor(
            val succeededAtMs: Long
        ) : Status() {
            override fun getEmailString() = "Successfully Uploaded at ${df.format(succeededAtMs)}"
        }

        @Serializable
        data class FailedNetworkError constructor(
            val failedAtMs: Long,
            val cause: String
        ) : Status() {
            override fun getEmailString() = "Failed At ${df.format(failedAtMs)} due to $cause"
        }

        @Serializable
        data class FailedServerError constructor(
            val failedAtMs: Long,
            val cause: String
        ) : Status() {
            override fun getEmailString() = "Failed At ${df.format(failedAtMs)} due to $cause"
        }

        /**
         * The base default is empty, so only the subclasses that override it add text.
         */
        open fun getEmailString() = ""
    }

    companion object {
        val df: DateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
    }
}

fun <A : Any> List<Queued<A>>.enqueue(action: A) =
    this + Queued(action, Queued.Status.Uploading, System.currentTimeMillis())

fun <A : Any> List<Queued<A>>.removeUploadedOlderThan(minutes: Int) = filterNot {
    // Only Uploaded entries queued before the cutoff are dropped; with minutes = 5 the cutoff is
    // now minus 300000 ms, and Uploading or failed entries always stay.
    it.status is Queued.Status.Uploaded &&
            it.queuedAtMs < System.currentTimeMillis() - (minutes * 60 * 1000)
}
