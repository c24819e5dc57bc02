package com.draretor.driver.common.jvm.root.main.menu.messages

/**
 * A time header placed in the message list before the messages it dates.
 */
data class Timestamp(val timestampMs: Long) : MessageListItem()
