package com.draretor.driver.common.jvm.root.main

/**
 * Contains the [screen] to show and information necessary to show the unread messages
 * indicator.
 */
data class MainScreen(
  val screen: Any,
  val numUnreadMessages: Int,
  val onChatClicked: (() -> Unit)?
)
