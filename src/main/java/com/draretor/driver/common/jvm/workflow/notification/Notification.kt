/*
 * Describes one notification: its id, channel, optional text, persistence, timestamp, click
 * handler and action buttons. The channel's name comes from its object's class name.
 */
package com.draretor.driver.common.jvm.workflow.notification

import com.draretor.driver.common.jvm.platform.LocalizedString

data class Notification(
    val id: Int,
    val channel: Channel,
    val title: LocalizedString? = null,
    val message: LocalizedString? = null,
    val isPersistent: Boolean = false,
    val timestampMs: Long = System.currentTimeMillis(),
    val onContentClicked: (() -> Unit)? = null,
    val actions: List<Action> = emptyList()
) {
    data class Action(
        val text: LocalizedString,
        val onClick: () -> Unit
    )

    sealed class Channel {
        /**
         * Each channel is a named object, so its simple class name is non-null, for example
         * "Tracking".
         */
        val name: String get() = this::class.simpleName!!

        object Messages : Channel()
        object IdScan : Channel()
        object RouteUpdated : Channel()
        object Tracking : Channel()
        object SwipedWarning : Channel()
        object Navigating : Channel()
    }
}
