/*
 * Exposes the WaitTime object's serializer as a no-argument function; the object carries no
 * fields, so it is written as an empty structure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.data.domain.model.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object WaitTimeSerializer : () -> KSerializer<Task.Type.WaitTime> {

    override fun invoke(): KSerializer<Task.Type.WaitTime> {
        return ObjectSerializer(
            "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.WaitTime",
            Task.Type.WaitTime,
            emptyArray()
        )
    }
}
