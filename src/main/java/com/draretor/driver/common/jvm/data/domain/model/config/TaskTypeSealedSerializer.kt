/*
 * Assembles one polymorphic serializer for the whole Task.Type hierarchy. Nine subtypes reuse
 * their own serializer() calls, while the eleven singleton subtypes get an ObjectSerializer built
 * inline with the same serial name strings that the per-type serializer files use. Scan's three
 * subclasses are listed directly rather than Scan itself, so a Scan value encoded as Task.Type is
 * tagged with its leaf name, such as the Scan.Orders path, not with Scan. The file-level
 * suppressions and the opt-in open the library internals that these constructors need.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.draretor.driver.common.jvm.data.domain.model.config

import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer

// Serializer for every Task.Type subclass; subclasses and serializers are listed in matching order.
internal object TaskTypeSealedSerializer : () -> KSerializer<Task.Type> {

    /**
     * Every call assembles a new serializer, including fresh ObjectSerializer instances for all
     * eleven objects.
     */
    override fun invoke(): KSerializer<Task.Type> {
        // SealedClassSerializer pairs classes with serializers by index, and it rejects arrays of
        // unequal length and two subclasses sharing a serial name; here each array holds twenty
        // entries. When encoding, the value's runtime class selects the serializer, so an unlisted
        // subclass falls back to the serializers module and fails if that has none either; when
        // decoding, the tag read from input picks the serializer, and an unknown tag fails. Adding
        // a subtype means adding it to both arrays at the same position.
        return SealedClassSerializer(
            "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type",
            Task.Type::class,
            arrayOf<KClass<out Task.Type>>(
                Task.Type.Cod::class,
                Task.Type.TakePhotos::class,
                Task.Type.CustomSelect::class,
                Task.Type.TextPrompt::class,
                Task.Type.TextNotification::class,
                Task.Type.Scan.Orders::class,
                Task.Type.Scan.Items::class,
                Task.Type.Scan.Packages::class,
                Task.Type.CreateReturns::class,
                Task.Type.CollectName::class,
                Task.Type.BoxCount::class,
                Task.Type.DisplayOrderNotes::class,
                Task.Type.DisplayCustomerNotes::class,
                Task.Type.DisplayPickupNotes::class,
                Task.Type.IdScan::class,
                Task.Type.Dvir::class,
                Task.Type.AdditionalServices::class,
                Task.Type.WaitTime::class,
                Task.Type.VoicePod::class,
                Task.Type.CollectEmail::class
            ),
            arrayOf<KSerializer<out Task.Type>>(
                Task.Type.Cod.serializer(),
                ObjectSerializer(
                    "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.TakePhotos",
                    Task.Type.TakePhotos,
                    emptyArray()
                ),
                Task.Type.CustomSelect.serializer(),
                ObjectSerializer(
                    "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.TextPrompt",
                    Task.Type.TextPrompt,
                    emptyArray()
                ),
                ObjectSerializer(
                    "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.TextNotification",
                    Task.Type.TextNotification,
                    emptyArray()
                ),
                Task.Type.Scan.Orders.serializer(),
                Task.Type.Scan.Items.serializer(),
                Task.Type.Scan.Packages.serializer(),
                Task.Type.CreateReturns.serializer(),
                Task.Type.CollectName.serializer(),
                ObjectSerializer(
                    "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.BoxCount",
                    Task.Type.BoxCount,
                    emptyArray()
                ),
                ObjectSerializer(
                    "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.DisplayOrderNotes",
                    Task.Type.DisplayOrderNotes,
                    emptyArray()
                ),
                ObjectSerializer(
                    "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.DisplayCustomerNotes",
                    Task.Type.DisplayCustomerNotes,
                    emptyArray()
                ),
                ObjectSerializer(
                    "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.DisplayPickupNotes",
                    Task.Type.DisplayPickupNotes,
                    emptyArray()
                ),
                Task.Type.IdScan.serializer(),
                ObjectSerializer(
                    "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.Dvir",
                    Task.Type.Dvir,
                    emptyArray()
                ),
                ObjectSerializer(
                    "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.AdditionalServices",
                    Task.Type.AdditionalServices,
                    emptyArray()
                ),
                ObjectSerializer(
                    "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.WaitTime",
                    Task.Type.WaitTime,
                    emptyArray()
                ),
                Task.Type.VoicePod.serializer(),
                ObjectSerializer(
                    "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.CollectEmail",
                    Task.Type.CollectEmail,
                    emptyArray()
                )
            ),
            emptyArray()
        )
    }
}
