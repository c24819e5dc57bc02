package com.draretor.driver.common.jvm.root

import com.draretor.driver.common.jvm.data.domain.model.Preferences
import com.draretor.driver.common.jvm.data.domain.model.config.Config
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.RoutePush
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * A UI state of the root.
 */
@Serializable
internal data class RootState(
    val stage: Stage,
    val prefs: Preferences,
    val isPrefsOpen: Boolean,
    val supportEmail: RoutePush.SupportEmail?,
    @Contextual val error: Throwable?,
    val success: LocalizedString?,
) {

    /**
     * A stage of the application.
     */
    @Serializable
    sealed class Stage {
        /**
         * Declared on the sealed base so the values can be read from any stage without checking
         * its subtype; every stage, including any new one, must override both, and either may be
         * null in login and main stages alike.
         */
        abstract val azugaUser: String?
        abstract val azugaObd: String?

        /**
         * A stage where a user must log in to proceed.
         */
        @Serializable
        data class Login(
            val siteNameHistory: Set<String>,
            val lastPin: String,
            val autoFillPin: Boolean,
            val logoutReason: LogoutReason?,
            override val azugaUser: String?,
            override val azugaObd: String?,
        ) : Stage()

        /**
         * A stage where a user is logged in.
         */
        @Serializable
        data class Main(
            val initialConfig: Config,
            override val azugaUser: String?,
            override val azugaObd: String?,
        ) : Stage()
    }
}
