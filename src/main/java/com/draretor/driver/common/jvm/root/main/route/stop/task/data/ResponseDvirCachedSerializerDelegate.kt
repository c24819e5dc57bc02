/*
 * Hands out the Response.Dvir serializer as KSerializer<Any>, so only Dvir responses may be
 * passed.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import kotlinx.serialization.KSerializer

internal object ResponseDvirCachedSerializerDelegate : () -> KSerializer<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> = Response.Dvir.serializer() as KSerializer<Any>
}
