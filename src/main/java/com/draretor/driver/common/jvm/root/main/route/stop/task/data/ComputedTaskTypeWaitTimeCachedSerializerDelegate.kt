/*
 * Returns the WaitTime object's serializer widened to KSerializer<Any>, so only WaitTime may be
 * passed.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import kotlinx.serialization.KSerializer

internal object ComputedTaskTypeWaitTimeCachedSerializerDelegate : () -> KSerializer<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> = ComputedTask.Type.WaitTime.serializer() as KSerializer<Any>
}
