/*
 * Returns the ViewText object's own serializer, widened to KSerializer<Any> to fit the shared
 * factory shape.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import kotlinx.serialization.KSerializer

internal object ComputedTaskTypeViewTextCachedSerializerDelegate : () -> KSerializer<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> = ComputedTask.Type.ViewText.serializer() as KSerializer<Any>
}
