/*
 * Sealed root type, so every subclass lives in this module and package.
 */
package com.draretor.driver.common.jvm.root.main.menu.messages

sealed class MessageListItem
