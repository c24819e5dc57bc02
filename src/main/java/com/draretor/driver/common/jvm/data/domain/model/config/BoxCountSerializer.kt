/*
 * Supplies, as a callable, the serializer for the BoxCount singleton; the suppressed visibility
 * checks let it use the library's internal ObjectSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.data.domain.model.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object BoxCountSerializer : () -> KSerializer<Task.Type.BoxCount> {

    override fun invoke(): KSerializer<Task.Type.BoxCount> {
        // Each call builds a new serializer.
        return ObjectSerializer(
            "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.BoxCount",
            Task.Type.BoxCount,
            emptyArray()
        )
    }
}
