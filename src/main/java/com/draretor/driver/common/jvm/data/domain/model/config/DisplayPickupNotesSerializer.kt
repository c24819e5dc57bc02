/*
 * Wraps the DisplayPickupNotes singleton in an ObjectSerializer, reachable only because the
 * file-level suppressions lift the library's internal visibility.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.data.domain.model.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object DisplayPickupNotesSerializer : () -> KSerializer<Task.Type.DisplayPickupNotes> {

    /**
     * A new serializer is made on every call.
     */
    override fun invoke(): KSerializer<Task.Type.DisplayPickupNotes> {
        return ObjectSerializer(
            "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.DisplayPickupNotes",
            Task.Type.DisplayPickupNotes,
            emptyArray()
        )
    }
}
