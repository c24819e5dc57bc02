/*
 * Supplies a serializer for the sealed Response family, built from thirteen subclasses each paired
 * with its serializer. The count is two below the fifteen task types, because one Scanning entry
 * here stands where the task types list three Scan subclasses.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

internal object ResponseCompanionCachedSerializerDelegate : () -> KSerializer<Any> {
    /**
     * Only values of a listed subclass can be encoded through this Any-typed serializer. A new
     * Response subclass needs its class and its serializer added at the same position in both
     * arrays.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> = SealedClassSerializer(
        "com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response",
        Response::class,
        subclasses = arrayOf(
            Response.TextPrompt::class,
            Response.Select::class,
            Response.ViewText::class,
            Response.Cod::class,
            Response.IdScan::class,
            Response.Dvir::class,
            Response.CollectName::class,
            Response.CollectEmail::class,
            Response.Photos::class,
            Response.Returns::class,
            Response.Scanning::class,
            Response.WaitTime::class,
            Response.VoicePod::class
        ),
        subclassSerializers = arrayOf(
            Response.TextPrompt.serializer(),
            Response.Select.serializer(),
            Response.ViewText.serializer(),
            Response.Cod.serializer(),
            Response.IdScan.serializer(),
            Response.Dvir.serializer(),
            Response.CollectName.serializer(),
            Response.CollectEmail.serializer(),
            Response.Photos.serializer(),
            Response.Returns.serializer(),
            Response.Scanning.serializer(),
            Response.WaitTime.serializer(),
            Response.VoicePod.serializer()
        )
    ) as KSerializer<Any>
}
