/*
 * Each call encodes the held value to JSON with the ReturnsState serializer from the Json
 * instance's module, and returns the UTF-8 bytes as an okio ByteString.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import okio.ByteString
import okio.ByteString.Companion.toByteString
import kotlin.reflect.typeOf

class ReturnsSnapshotBytes(
    private val json: Json,
    private val thisToSnapshot: Any
) : () -> ByteString {
    /**
     * The cast lets that serializer accept an Any, so the held value must be a ReturnsState.
     */
    @OptIn(ExperimentalSerializationApi::class)
    override fun invoke(): ByteString =
        json.encodeToString(
            serializer = json
                .serializersModule
                .serializer(typeOf<ReturnsState>()) as KSerializer<Any>,

            value = thisToSnapshot
        ).encodeToByteArray().toByteString()
}
