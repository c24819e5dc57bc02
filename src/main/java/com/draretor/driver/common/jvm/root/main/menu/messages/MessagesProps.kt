/*
 * Immutable value holder of message-related flags and a sync interval in milliseconds.
 */
package com.draretor.driver.common.jvm.root.main.menu.messages

data class MessagesProps(
    val speakMessages: Boolean,
    val rereadMessages: Boolean,
    val syncIntervalMs: Long,
    val isVisible: Boolean,
    val syncTrigger: Boolean
)
