/*
 * Supplies a serializer for ComputedTask.Type.Scan alone, covering only Packages, Orders and
 * Items, so a value typed as Scan is encoded without the wider Type serializer.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

internal object ComputedTaskTypeScanCompanionCachedSerializerDelegate : () -> KSerializer<Any> {
    /**
     * Classes and serializers are paired by index, so keep both arrays in the same order.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> = SealedClassSerializer(
        "com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask.Type.Scan",
        ComputedTask.Type.Scan::class,
        subclasses = arrayOf(
            ComputedTask.Type.Scan.Packages::class,
            ComputedTask.Type.Scan.Orders::class,
            ComputedTask.Type.Scan.Items::class
        ),
        subclassSerializers = arrayOf(
            ComputedTask.Type.Scan.Packages.serializer(),
            ComputedTask.Type.Scan.Orders.serializer(),
            ComputedTask.Type.Scan.Items.serializer()
        )
    ) as KSerializer<Any>
}
