package com.draretor.driver.common.jvm.root.login

import com.squareup.workflow1.ui.TextController

/**
 * Rendering of the login screen, with the callbacks for user interaction
 */
data class LoginScreen(
  val siteNameHistory: Set<String>,
  val error: LoginState.Error?,
  val siteName: TextController,
  val pin: TextController,
  val onPrivacyDisclaimerClicked: () -> Unit,
  val onLoginClicked: (() -> Unit)?,
  val onSettingsClicked: () -> Unit,
  val onPolicyError: () -> Unit,
)
