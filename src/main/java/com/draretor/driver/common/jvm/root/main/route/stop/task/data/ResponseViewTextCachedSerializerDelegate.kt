/*
 * Returns the Response.ViewText serializer widened to KSerializer<Any>, matching the other
 * delegates' factory shape.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import kotlinx.serialization.KSerializer

internal object ResponseViewTextCachedSerializerDelegate : () -> KSerializer<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> = Response.ViewText.serializer() as KSerializer<Any>
}
