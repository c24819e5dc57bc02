/*
 * Supplies the serializer for the TextNotification object; the same serial name string and
 * instance also appear inline in TaskTypeSealedSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.data.domain.model.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object TextNotificationSerializer : () -> KSerializer<Task.Type.TextNotification> {

    override fun invoke(): KSerializer<Task.Type.TextNotification> {
        // It encodes as an empty structure, and decoding yields the existing object.
        return ObjectSerializer(
            "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.TextNotification",
            Task.Type.TextNotification,
            emptyArray()
        )
    }
}
