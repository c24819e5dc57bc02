/*
 * Gives the serializer for the Dvir object, encoded with no fields and decoded by returning the
 * same Dvir instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.data.domain.model.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object DvirSerializer : () -> KSerializer<Task.Type.Dvir> {

    override fun invoke(): KSerializer<Task.Type.Dvir> {
        // Nothing is cached; each call allocates.
        return ObjectSerializer(
            "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.Dvir",
            Task.Type.Dvir,
            emptyArray()
        )
    }
}
