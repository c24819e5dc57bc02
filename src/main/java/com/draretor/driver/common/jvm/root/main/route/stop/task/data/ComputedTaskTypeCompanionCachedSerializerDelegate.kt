/*
 * Supplies one serializer for every ComputedTask.Type by building a SealedClassSerializer over its
 * fifteen concrete subclasses, each paired with its own serializer. The three Scan subclasses are
 * listed directly as leaves, so the abstract Scan needs no entry of its own.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * As a no-argument function object it can stand in for a serializer factory, and each invoke call
 * builds a new serializer.
 */
internal object ComputedTaskTypeCompanionCachedSerializerDelegate : () -> KSerializer<Any> {
    /**
     * The cast widens Type to Any, so only ComputedTask.Type values may be passed in. Classes and
     * serializers are matched by position, so a new subtype goes into both arrays at the same
     * index.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> = SealedClassSerializer(
        "com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask.Type",
        ComputedTask.Type::class,
        subclasses = arrayOf(
            ComputedTask.Type.TextPrompt::class,
            ComputedTask.Type.Cod::class,
            ComputedTask.Type.Select::class,
            ComputedTask.Type.ViewText::class,
            ComputedTask.Type.IdScan::class,
            ComputedTask.Type.Dvir::class,
            ComputedTask.Type.CollectName::class,
            ComputedTask.Type.Photos::class,
            ComputedTask.Type.Returns::class,
            ComputedTask.Type.WaitTime::class,
            ComputedTask.Type.Scan.Packages::class,
            ComputedTask.Type.Scan.Orders::class,
            ComputedTask.Type.Scan.Items::class,
            ComputedTask.Type.VoicePod::class,
            ComputedTask.Type.CollectEmail::class
        ),
        subclassSerializers = arrayOf(
            ComputedTask.Type.TextPrompt.serializer(),
            ComputedTask.Type.Cod.serializer(),
            ComputedTask.Type.Select.serializer(),
            ComputedTask.Type.ViewText.serializer(),
            ComputedTask.Type.IdScan.serializer(),
            ComputedTask.Type.Dvir.serializer(),
            ComputedTask.Type.CollectName.serializer(),
            ComputedTask.Type.Photos.serializer(),
            ComputedTask.Type.Returns.serializer(),
            ComputedTask.Type.WaitTime.serializer(),
            ComputedTask.Type.Scan.Packages.serializer(),
            ComputedTask.Type.Scan.Orders.serializer(),
            ComputedTask.Type.Scan.Items.serializer(),
            ComputedTask.Type.VoicePod.serializer(),
            ComputedTask.Type.CollectEmail.serializer()
        )
    ) as KSerializer<Any>
}
