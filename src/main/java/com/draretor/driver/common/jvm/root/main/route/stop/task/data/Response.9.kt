package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.draretor.driver.common.jvm.data.Location
import kotlinx.serialization.Serializable

@Serializable
sealed class Response {

    var location: Location? = null

    @Serializable
    data class Scanning(
        val scans: List<Scan>,
        val unknownScans: List<UnknownScan>,
    ) : Response() {
        override val isComplete: Boolean
            get() = scans.allComplete

        @Serializable
        data class UnknownScan(
            val scanTime: Long,
            val barcode: String,
        )
    }

    @Serializable
    data class WaitTime(
        val durationMs: Long,
        val startedAtMs: Long?,
    ) : Response() {

        val isTicking: Boolean
            get() = startedAtMs != null

        /**
         * Null when stopped; recomputed from the wall clock on each read.
         */
        val msPassed: Long?
            get() = startedAtMs?.let { System.currentTimeMillis() - it }

        /**
         * Live elapsed time is added while ticking: durationMs 60000 started 5000 ms ago gives
         * 65000.
         */
        val totalMs: Long
            get() = (durationMs + (msPassed ?: 0L))

        /**
         * Complete only once stopped, whatever the accumulated duration.
         */
        override val isComplete: Boolean
            get() = !isTicking
    }

}
