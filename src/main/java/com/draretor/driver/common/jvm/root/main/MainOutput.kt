/*
 * Sealed set of outcomes sent upward: a logout with its reason, a speech toggle with its new
 * value, or a settings click.
 */
package com.draretor.driver.common.jvm.root.main

import com.draretor.driver.common.jvm.root.LogoutReason

sealed class MainOutput {
  data class LoggedOut(val reason: LogoutReason) : MainOutput()
  data class SpeakMessagesToggled(val enabled: Boolean) : MainOutput()
  object SettingsClicked : MainOutput()
}
