package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.workflow.defaultJson
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

internal val StopJsonConfig: JsonBuilder.() -> Unit = code@{
    val serializersModule = SerializersModule {
        // This brings in all the serializers from defaultJson.
        include(defaultJson.serializersModule)

        // Registers Returns as a polymorphic subclass of Response.
        polymorphic(Response::class) {
            subclass(Response.Returns::class, Response.Returns.serializer())
        }
    }

    // Assigning the module replaces any set earlier in the builder, so defaultJson's serializers
    // survive only through the include above.
    this@code.serializersModule = serializersModule
}
