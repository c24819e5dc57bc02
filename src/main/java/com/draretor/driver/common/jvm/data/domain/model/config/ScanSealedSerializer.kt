/*
 * Builds a polymorphic serializer for the Scan hierarchy covering Orders, Items and Packages; the
 * opt-in allows the internal-API SealedClassSerializer constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.draretor.driver.common.jvm.data.domain.model.config

import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

internal object ScanSealedSerializer : () -> KSerializer<Task.Type.Scan> {

    override fun invoke(): KSerializer<Task.Type.Scan> {
        // The class and serializer arrays pair up by index, so Items at position 1 is handled by
        // Items.serializer(); reordering one array without the other mismatches them.
        return SealedClassSerializer(
            "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.Scan",
            Task.Type.Scan::class,
            arrayOf<KClass<out Task.Type.Scan>>(
                Task.Type.Scan.Orders::class,
                Task.Type.Scan.Items::class,
                Task.Type.Scan.Packages::class
            ),
            arrayOf<KSerializer<out Task.Type.Scan>>(
                Task.Type.Scan.Orders.serializer(),
                Task.Type.Scan.Items.serializer(),
                Task.Type.Scan.Packages.serializer()
            ),
            emptyArray()
        )
    }
}
