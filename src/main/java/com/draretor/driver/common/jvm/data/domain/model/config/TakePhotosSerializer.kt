/*
 * Returns, as a function object, the serializer for the TakePhotos singleton, whose serial name
 * string is repeated in the TakePhotos entry of TaskTypeSealedSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.data.domain.model.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object TakePhotosSerializer : () -> KSerializer<Task.Type.TakePhotos> {

    override fun invoke(): KSerializer<Task.Type.TakePhotos> {
        return ObjectSerializer(
            "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.TakePhotos",
            Task.Type.TakePhotos,
            emptyArray()
        )
    }
}
