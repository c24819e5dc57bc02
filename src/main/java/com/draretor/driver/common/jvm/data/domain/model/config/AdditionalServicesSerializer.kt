@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.data.domain.model.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

// Builds the serializer itself; calling serializer() here would re-enter the lazy cache it fills.
internal object AdditionalServicesSerializer : () -> KSerializer<Task.Type.AdditionalServices> {

    override fun invoke(): KSerializer<Task.Type.AdditionalServices> {
        // Decoding returns this same object instance, and the serial name matches the one
        // TaskTypeSealedSerializer lists for AdditionalServices.
        return ObjectSerializer(
            "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.AdditionalServices",
            Task.Type.AdditionalServices,
            emptyArray()
        )
    }
}
