/*
 * Creates an ObjectSerializer for the TextPrompt singleton on each invoke(), naming it by its
 * fully qualified path, which also serves as its polymorphic type tag.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.data.domain.model.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object TextPromptSerializer : () -> KSerializer<Task.Type.TextPrompt> {

    override fun invoke(): KSerializer<Task.Type.TextPrompt> {
        return ObjectSerializer(
            "com.draretor.driver.common.jvm.data.domain.model.config.Task.Type.TextPrompt",
            Task.Type.TextPrompt,
            emptyArray()
        )
    }
}
