/*
 * Turns a StopState into bytes by JSON-encoding it with the given Json instance. The encoding runs
 * each time the object is invoked, not when it is built.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import okio.ByteString
import okio.ByteString.Companion.toByteString
import kotlin.reflect.typeOf

private class StopStateSnapshotBytes(
    val json: Json,
    val value: StopState
) : () -> ByteString {
    // Encodes the state as JSON and wraps its UTF-8 bytes.
    override fun invoke(): ByteString =
        json.encodeToString(json.serializersModule.serializer(typeOf<StopState>()), value)
            .encodeToByteArray()
            .toByteString()
}
