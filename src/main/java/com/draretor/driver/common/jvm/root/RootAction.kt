/*
 * Defines the root workflow's state transitions. Each nested action handles an output from a child
 * screen (login, main, preferences or support form) or a follow-up event. Each one may write
 * lasting values to Prefs, talk to iDriveAware or the NotificationManager, and then replace
 * RootState. The stage switches between Login and Main, while isPrefsOpen and supportEmail sit
 * beside the stage. Azuga user and OBD ids come from the workflow props. toPreferences builds the
 * Preferences snapshot that the state keeps.
 */
package com.draretor.driver.common.jvm.root

import com.draretor.driver.common.jvm.data.domain.model.Preferences
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.platform.NotificationManager
import com.draretor.driver.common.jvm.platform.Prefs
import com.draretor.driver.common.jvm.platform.iDriveAware
import com.draretor.driver.common.jvm.root.login.LoginOutput
import com.draretor.driver.common.jvm.root.main.MainOutput
import com.draretor.driver.common.jvm.root.main.RoutePush
import com.draretor.driver.common.jvm.root.main.menu.support.SupportFormOutput
import com.draretor.driver.common.jvm.root.preferences.PreferencesOutput
import com.draretor.driver.common.jvm.workflow.notification.Notification
import com.squareup.workflow1.WorkflowAction

internal sealed class RootAction : WorkflowAction<RootProps, RootState, RootOutput>() {
    data class HandleLoginOutput(
        private val output: LoginOutput,
        private val prefs: Prefs,
        private val iDriveAware: iDriveAware,
        private val notificationManager: NotificationManager,
    ) : RootAction() {
        /**
         * Works out one new state in the when expression and assigns it once at the end, so each
         * login output leads to exactly one state write.
         */
        override fun Updater.apply() {
            val newState = when (output) {
                is LoginOutput.LoginSuccessful -> {
                    if (prefs.lastPin == output.pin && prefs.siteNameHistory.first() == output.siteName) {
                    }

                    // Saves the pin and the auto-fill choice to Prefs, so the next Login stage
                    // built from Prefs shows them.
                    prefs.lastPin = output.pin
                    prefs.autoFillPin = output.config.savePin
                    // Puts the new site name first in the history. Kotlin's set plus keeps
                    // insertion order, so an existing name moves to the front and is not repeated:
                    // {B, A} after logging in to A becomes {A, B}.
                    prefs.siteNameHistory = setOf(output.siteName) + prefs.siteNameHistory

                    if (output.config.useIdriveAware) {
                        // Launches iDriveAware only when the config enables it and the driver has
                        // an identifier; a null identifier skips the launch.
                        output.config.driver.iDriveAwareIdenfitier?.also { iDriveAware.launch(it) }
                    }

                    // Clear any existing tracking notifications.
                    if (props.azugaUserId != null) {
                        // Clears the Tracking-channel notification with id 1101 only when the
                        // props carry an Azuga user id.
                        notificationManager.clear(Notification(1101, Notification.Channel.Tracking))
                    }
                    // Reads vehicleSet from the config as received, before the copy below forces
                    // it to true.
                    if (props.azugaObd != null && output.config.vehicleSet) {
                        notificationManager.clear(Notification(1102, Notification.Channel.Tracking))
                    }

                    // Config for this session with the driver's vehicle marked as set
                    val configWithUpdatedVechicleSetState = output.config.copy(
                        vehicleSet = true
                    )

                    // isPrefsOpen is reset so that a settings screen opened from login does not
                    // stay open over the main stage.
                    state.copy(
                        stage = RootState.Stage.Main(
                            configWithUpdatedVechicleSetState,
                            props.azugaUserId,
                            // Only pass the OBD id on while the vehicle is not set
                            props.azugaObd.takeUnless { configWithUpdatedVechicleSetState.vehicleSet }
                        ),
                        isPrefsOpen = false
                    )
                }
                // Keeps the Login stage and only opens the settings overlay.
                LoginOutput.SettingsClicked -> {
                    state.copy(isPrefsOpen = true)
                }
            }
            state = newState
        }
    }

    data class HandleMainOutput(
        private val output: MainOutput,
        private val prefs: Prefs,
        private val iDriveAware: iDriveAware,
        private val notificationManager: NotificationManager
    ) : RootAction() {
        override fun Updater.apply() {
            when (output) {
                is MainOutput.LoggedOut -> {
                    // The cast requires the current stage to be Main; a LoggedOut output that
                    // arrives in any other stage throws ClassCastException.
                    if ((state.stage as RootState.Stage.Main).initialConfig.useIdriveAware) iDriveAware.logout()

                    // Only AUTO and INELIGIBLE logouts show notification 1290, and its title
                    // depends on which of the two it is. The guard means the inner else branch is
                    // never reached.
                    if (output.reason == LogoutReason.AUTO || output.reason == LogoutReason.INELIGIBLE) {
                        notificationManager.show(
                            Notification(
                                1290,
                                Notification.Channel.Tracking,
                                title = when (output.reason) {
                                    LogoutReason.AUTO -> LocalizedString.AutoLoggedOut
                                    LogoutReason.INELIGIBLE -> LocalizedString.AutoLoggedOutIneligible
                                    else -> throw IllegalStateException()
                                },
                                onContentClicked = {}
                            )
                        )
                    }

                    // Emits ClearAzugaData to the parent before the stage changes back to Login.
                    setOutput(RootOutput.ClearAzugaData)

                    // Builds the Login stage from the stored Prefs values and keeps the logout
                    // reason so it can be shown. The Azuga user and OBD ids are set to null here.
                    val newStage = RootState.Stage.Login(
                        siteNameHistory = prefs.siteNameHistory,
                        lastPin = prefs.lastPin,
                        autoFillPin = prefs.autoFillPin,
                        logoutReason = output.reason,
                        azugaUser = null,
                        azugaObd = null
                    )
                    state = state.copy(stage = newStage)

                }
                is MainOutput.SpeakMessagesToggled -> {
                    // Writes the toggle to both Prefs and state.prefs, so the stored value and the
                    // rendered value match.
                    prefs.speakMessages = output.enabled
                    state = state.copy(
                        prefs = state.prefs.copy(
                            speakMessages = output.enabled
                        )
                    )
                }
                MainOutput.SettingsClicked -> {
                    val newState = state.copy(isPrefsOpen = true)
                    state = newState
                }
            }
        }
    }

    data class HandlePreferencesOutput(
        private val prefs: Prefs,
        private val output: PreferencesOutput,
    ) : RootAction() {
        /**
         * The only case handled is GoBack.
         */
        override fun Updater.apply() {
            when (output) {
                is PreferencesOutput.GoBack -> {
                    val newState = state.copy(
                        isPrefsOpen = false,
                        prefs = prefs.toPreferences()
                    )
                    state = newState
                }
            }
        }
    }

    object LogoutReasonAcknowledged : RootAction() {
        override fun Updater.apply() {
            // The cast requires a Login stage. Setting logoutReason to null dismisses the logout
            // message and leaves the other login fields as they were.
            val newState = state.copy(
                stage = (state.stage as RootState.Stage.Login).copy(
                    logoutReason = null
                )
            )
            state = newState
        }
    }

    data class HandleSupportFormOutput(
        val output: SupportFormOutput,
        val prefs: Prefs
    ) : RootAction() {
        override fun Updater.apply() {
            // Both branches rebuild the Login stage from Prefs with no logout reason and with the
            // Azuga ids from props. Only SendEmail also sets supportEmail; Cancelled leaves
            // whatever supportEmail was there.
            val newState = when (output) {
                is SupportFormOutput.SendEmail -> {
                    state.copy(
                        stage = RootState.Stage.Login(
                            siteNameHistory = prefs.siteNameHistory,
                            lastPin = prefs.lastPin,
                            autoFillPin = prefs.autoFillPin,
                            logoutReason = null,
                            azugaUser = props.azugaUserId,
                            azugaObd = props.azugaObd
                        ),
                        supportEmail = RoutePush.SupportEmail(
                            subject = output.subject,
                            body = output.body
                        )
                    )
                }
                is SupportFormOutput.Cancelled -> {
                    state.copy(
                        stage = RootState.Stage.Login(
                            siteNameHistory = prefs.siteNameHistory,
                            lastPin = prefs.lastPin,
                            autoFillPin = prefs.autoFillPin,
                            logoutReason = null,
                            azugaUser = props.azugaUserId,
                            azugaObd = props.azugaObd
                        )
                    )
                }
            }

            state = newState
        }
    }

    data class SupportFormSubmitted(
        private val result: Result<Unit>
    ) : RootAction() {
        override fun Updater.apply() {
            // A successful Result gives a null exception and sets the success message; a failure
            // stores the exception as error. In both cases the pending supportEmail is cleared.
            val newState = when (val e = result.exceptionOrNull()) {
                null -> {
                    state.copy(supportEmail = null, success = LocalizedString.SupportFormSubmitted)
                }
                else -> {
                    state.copy(supportEmail = null, error = e)
                }
            }

            state = newState
        }
    }
}

/**
 * Multiplies syncIntervalSec by 1000L, so the result is a Long: 30 seconds gives syncIntervalMs
 * 30000. All other fields are copied unchanged.
 */
fun Prefs.toPreferences(): Preferences = Preferences(
    syncIntervalMs = syncIntervalSec * 1000L,
    speakMessages = speakMessages,
    rereadMessages = rereadMessages,
    scannerModule = scannerModule,
    autoOpenCamScanner = autoOpenCamScanner,
    warnOfUnknownScans = warnOfUnknownScans,
    navigateByAddress = navigateByAddress,
    navApp = navApp,
    immediatelyDeleteUploadedPics = immediatelyDeleteUploadedPics,
    preventDoze = preventDoze
)
