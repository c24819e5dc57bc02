/*
 * Supplies a serializer for the sealed Response.Returns.Return. Its two subclasses, Manual and
 * Existing, are paired with their serializers by position.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

internal object ResponseReturnsReturnCompanionCachedSerializerDelegate : () -> KSerializer<Any> {
    /**
     * The unchecked cast widens the result to Any, so callers must only pass Return values.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> = SealedClassSerializer(
        "com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response.Returns.Return",
        Response.Returns.Return::class,
        subclasses = arrayOf(
            Response.Returns.Return.Manual::class,
            Response.Returns.Return.Existing::class
        ),
        subclassSerializers = arrayOf(
            Response.Returns.Return.Manual.serializer(),
            Response.Returns.Return.Existing.serializer()
        )
    ) as KSerializer<Any>
}
