/*
 * Supplies a kotlinx.serialization sealed-class serializer for UploadableResponse through a
 * function-typed object whose invoke is delegated to a lambda, so each call builds a fresh
 * serializer rather than caching one. The file-wide opt-in is required because
 * SealedClassSerializer is marked as internal serialization API. Being private, the object can be
 * reached only from this file.
 */
@file:OptIn(InternalSerializationApi::class)

package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

// Builds the polymorphic serializer covering every UploadableResponse subtype.
private data object UploadableResponseSerializerInitializer : () -> KSerializer<UploadableResponse> by {
    /**
     * Entries are paired by position: subclasses[i] is encoded and decoded with
     * subclassSerializers[i], so both arrays must list the twelve types in the same order and have
     * equal length, or construction fails. Each subclass serializer's descriptor name becomes its
     * type discriminator value, and two subclasses sharing a name also make construction throw.
     */
    SealedClassSerializer(
        serialName = "com.draretor.driver.common.jvm.root.main.route.stop.task.data.UploadableResponse",
        baseClass = UploadableResponse::class,
        subclasses = arrayOf(
            UploadableResponse.Cod::class,
            UploadableResponse.ViewText::class,
            UploadableResponse.TextPrompt::class,
            UploadableResponse.CustomSelect::class,
            UploadableResponse.AdditionalServices::class,
            UploadableResponse.CollectName::class,
            UploadableResponse.BoxCount::class,
            UploadableResponse.TakePhotos::class,
            UploadableResponse.IdScan::class,
            UploadableResponse.Dvir::class,
            UploadableResponse.VoicePod::class,
            UploadableResponse.Scanning::class,
        ),
        subclassSerializers = arrayOf(
            UploadableResponse.Cod.serializer(),
            UploadableResponse.ViewText.serializer(),
            UploadableResponse.TextPrompt.serializer(),
            UploadableResponse.CustomSelect.serializer(),
            UploadableResponse.AdditionalServices.serializer(),
            UploadableResponse.CollectName.serializer(),
            UploadableResponse.BoxCount.serializer(),
            UploadableResponse.TakePhotos.serializer(),
            UploadableResponse.IdScan.serializer(),
            UploadableResponse.Dvir.serializer(),
            UploadableResponse.VoicePod.serializer(),
            UploadableResponse.Scanning.serializer(),
        ),
    )
}
