/*
 * Describes one rendering of the messages screen: the message list, a text controller for the
 * input field, whether a pull is in progress, and the callbacks the UI calls to refresh, send,
 * respond, retry or go back.
 */
package com.draretor.driver.common.jvm.root.main.menu.messages

import com.squareup.workflow1.ui.TextController

/** A screen callback that takes no arguments. */
typealias Action = () -> Unit

data class MessagesScreen(
    val isPullingMessages: Boolean,
    val messages: List<Message>,
    val input: TextController,
    val onRefreshRequested: Action,
    val onSendClicked: Action,
    val onResponseClicked: (msgId: Long, response: MessagePush.RespondToMessage.MsgResponse) -> Unit,
    val onRetryClicked: (timeCreated: Long) -> Unit,
    val onBackClicked: Action
) {
    /**
     * Computed once when the screen is built, counting only incoming messages not yet responded
     * to.
     */
    val numUnreadMessages: Int = messages.count { it is Message.Incoming && !it.responded }
}
