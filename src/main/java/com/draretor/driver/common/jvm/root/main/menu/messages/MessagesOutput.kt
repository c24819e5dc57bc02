/*
 * Events the messages screen reports upward: speech toggle, view request, back.
 */
package com.draretor.driver.common.jvm.root.main.menu.messages

sealed class MessagesOutput {
    data class SpeakMessagesToggled(val enabled: Boolean) : MessagesOutput()

    object ViewMessagesRequested : MessagesOutput()

    object BackClicked : MessagesOutput()
}
