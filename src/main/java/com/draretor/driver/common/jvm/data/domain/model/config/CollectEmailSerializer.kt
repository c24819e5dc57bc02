/*
 * Hands out, through invoke(), a serializer for the CollectEmail object, which is written as an
 * empty structure and read back as that same instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.data.domain.model.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object CollectEmailSerializer : () -> KSerializer<Task.Type.CollectEmail> {

    override fun invoke(): KSerializer<Task.Type.CollectEmail> {
        return ObjectSerializer(
            "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.CollectEmail",
            Task.Type.CollectEmail,
            emptyArray()
        )
    }
}
