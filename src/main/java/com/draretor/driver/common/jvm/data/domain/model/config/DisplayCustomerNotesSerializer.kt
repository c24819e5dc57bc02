/*
 * Produces the serializer for the DisplayCustomerNotes singleton; decoding never builds a new
 * object but returns the one instance passed to ObjectSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.data.domain.model.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object DisplayCustomerNotesSerializer : () -> KSerializer<Task.Type.DisplayCustomerNotes> {

    override fun invoke(): KSerializer<Task.Type.DisplayCustomerNotes> {
        // When this object is encoded through a sealed serializer, this serial name is the type
        // tag written for it.
        return ObjectSerializer(
            "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.DisplayCustomerNotes",
            Task.Type.DisplayCustomerNotes,
            emptyArray()
        )
    }
}
