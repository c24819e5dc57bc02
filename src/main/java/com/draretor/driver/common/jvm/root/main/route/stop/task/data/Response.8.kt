package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import kotlinx.serialization.Serializable

/**
 * Each subclass's qualified name becomes its serialized type discriminator, so renaming or moving
 * one changes the wire format.
 */
@Serializable
internal sealed class Response {

    @Serializable
    internal class Returns(
        val returns: List<Return>,
        val returnAll: Boolean
    ) : Response()

    @Serializable
    internal data class Scanning(
        val scans: List<Scan>,
        val unknownScans: List<UnknownScan>
    ) : Response() {
        @Serializable
        internal data class Scan(
            val id: Long,
            val scanTime: Long,
            val tapped: Boolean,
            val quantity: Long?,
        )
    }
}
