/*
 * Builds a serializer for the DisplayOrderNotes object; its serial name is the fully qualified
 * type name, and the trailing empty array means no class annotations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.data.domain.model.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object DisplayOrderNotesSerializer : () -> KSerializer<Task.Type.DisplayOrderNotes> {

    override fun invoke(): KSerializer<Task.Type.DisplayOrderNotes> {
        return ObjectSerializer(
            "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.DisplayOrderNotes",
            Task.Type.DisplayOrderNotes,
            emptyArray()
        )
    }
}
