/*
 * Login results: success carrying site name, pin and config, or a settings tap.
 */
package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.data.domain.model.config.Config

sealed class LoginOutput {
    data class LoginSuccessful(val siteName: String, val pin: String, val config: Config) : LoginOutput()
    object SettingsClicked : LoginOutput()
}
