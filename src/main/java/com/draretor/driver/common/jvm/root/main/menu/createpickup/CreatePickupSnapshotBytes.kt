/*
 * Encodes a CreatePickupState snapshot as JSON and returns it as UTF-8 bytes each time it is
 * invoked.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf
import okio.ByteString
import okio.ByteString.Companion.toByteString

internal class CreatePickupSnapshotBytes(
    private val json: Json,
    private val thisToSnapshot: CreatePickupState,
) : () -> ByteString {
    /**
     * The serializer is looked up through the Json's own module, so serializers registered in that
     * module can be found.
     */
    override fun invoke(): ByteString = json.encodeToString(
        json.serializersModule.serializer(typeOf<CreatePickupState>()),
        thisToSnapshot,
    ).encodeToByteArray().toByteString()
}
