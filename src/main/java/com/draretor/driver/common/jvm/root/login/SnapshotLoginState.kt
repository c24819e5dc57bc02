package com.draretor.driver.common.jvm.root.login

import kotlinx.serialization.serializer
import kotlinx.serialization.json.Json

import okio.ByteString
import okio.ByteString.Companion.toByteString

import kotlin.reflect.typeOf

/**
 * Encodes the captured state only when invoked; the serializer lookup goes through the Json's
 * serializersModule.
 */
private class SnapshotLoginState(
    private val json: Json,
    private val value: LoginState
) : () -> ByteString {
    // Serializes the state as UTF-8 JSON text for the workflow snapshot.
    override fun invoke() = json.encodeToString(json.serializersModule.serializer(typeOf<LoginState>()), value)
        .encodeToByteArray()
        .toByteString()
}
