/*
 * Chooses between a login stage and a main stage, renders the matching child workflow, and layers
 * a preferences screen, a support-upload loading modal, logout dialogs and error or success
 * snackbars over it. State is restored from a UTF-8 JSON snapshot in initialState and written back
 * by snapshotState through the same defaultJson, so both sides must agree on the RootState format.
 * Child outputs become RootAction instances that receive the shared prefs, iDriveAware and
 * notificationManager. Every screen is derived from RootState on each render. Props changes only
 * patch the user and OBD fields of the current stage.
 */
package com.draretor.driver.common.jvm.root

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.platform.NotificationManager
import com.draretor.driver.common.jvm.platform.Prefs
import com.draretor.driver.common.jvm.platform.iDriveAware
import com.draretor.driver.common.jvm.root.login.LoginProps
import com.draretor.driver.common.jvm.root.login.LoginWorkflow
import com.draretor.driver.common.jvm.root.main.MainProps
import com.draretor.driver.common.jvm.root.main.MainWorkflow
import com.draretor.driver.common.jvm.root.main.PushRouteWorker
import com.draretor.driver.common.jvm.root.main.RoutePush
import com.draretor.driver.common.jvm.root.preferences.PreferencesWorkflow
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.loading.LoadingScreen
import com.draretor.driver.common.jvm.workflow.snackbar.SnackbarScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.Worker
import com.squareup.workflow1.action
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.backstack.toBackStackScreen
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString

internal class RootWorkflow(
  private val prefs: Prefs,
  private val iDriveAware: iDriveAware,
  private val loginWorkflow: LoginWorkflow,
  private val mainWorkflow: MainWorkflow,
  private val preferencesWorkflow: PreferencesWorkflow,
  private val notificationManager: NotificationManager,
  private val pushRouteWorker: PushRouteWorker.Factory,
) : StatefulWorkflow<RootProps, RootState, RootOutput, ModalContainer<*>>() {

  override fun initialState(
    props: RootProps,
    snapshot: Snapshot?
  ): RootState {
    // See if there is state to restore
    val restored = snapshot?.let {
      // The snapshot bytes are decoded as UTF-8 JSON with no fallback, so a malformed snapshot
      // makes initialState throw.
      defaultJson.decodeFromString<RootState>(String(it.bytes.toByteArray(), Charsets.UTF_8))
    }
    // A restored Login stage is always kept, but a restored Main stage is kept only while props
    // report login permissions granted. For example, a Main snapshot with
    // isLoginPermissionsGranted false is dropped for a fresh login state.
    if (restored != null && (restored.stage !is RootState.Stage.Main || props.isLoginPermissionsGranted)) {
      return restored
    }

    // A fresh state fills the Login stage from stored prefs, with no logout reason, the
    // preferences screen closed and no support upload, error or success pending.
    return RootState(
      stage = RootState.Stage.Login(
        siteNameHistory = prefs.siteNameHistory,
        lastPin = prefs.lastPin,
        autoFillPin = prefs.autoFillPin,
        logoutReason = null,
        azugaUser = props.azugaUserId,
        azugaObd = props.azugaObd
      ),
      prefs = prefs.toPreferences(),
      isPrefsOpen = false,
      supportEmail = null,
      error = null,
      success = null,
    )
  }

  /**
   * The two branches do the same copy, but each needs its own case so the smart cast supplies that
   * stage's copy method. When neither the user ID nor the OBD changed, the state is returned
   * untouched.
   */
  override fun onPropsChanged(
    old: RootProps,
    new: RootProps,
    state: RootState
  ): RootState = when {
    // If the user data changed we need to update our internal state
    (old.azugaUserId != new.azugaUserId || old.azugaObd != new.azugaObd)
        && state.stage is RootState.Stage.Login ->
      state.copy(stage = state.stage.copy(azugaUser = new.azugaUserId, azugaObd = new.azugaObd))
    (old.azugaUserId != new.azugaUserId || old.azugaObd != new.azugaObd)
        && state.stage is RootState.Stage.Main ->
      state.copy(stage = state.stage.copy(azugaUser = new.azugaUserId, azugaObd = new.azugaObd))
    // No changes were observed
    else -> state
  }

  override fun render(
    renderProps: RootProps,
    renderState: RootState,
    context: RenderContext
  ): ModalContainer<*> {
    // The site name starts as the first history entry, or empty when there is no history. The PIN
    // is prefilled only when autoFillPin is set, so with autoFillPin false the login gets an empty
    // PIN.
    val stageScreen = when (val stage = renderState.stage) {
      is RootState.Stage.Login -> context.renderChild(
        child = loginWorkflow,
        props = LoginProps(
          initialSiteName = stage.siteNameHistory.firstOrNull().orEmpty(),
          initialPin = stage.lastPin.takeIf { stage.autoFillPin }.orEmpty(),
          siteNameHistory = stage.siteNameHistory,
          flavor = renderProps.flavor,
          azugaUserId = stage.azugaUser,
          azugaObd = stage.azugaObd
        ),
        handler = { RootAction.HandleLoginOutput(it, prefs, iDriveAware, notificationManager) }
      )

      is RootState.Stage.Main -> context.renderChild(
        child = mainWorkflow,
        props = MainProps(
          initialConfig = stage.initialConfig,
          preferences = renderState.prefs,
          flavor = renderProps.flavor,
          azugaUser = stage.azugaUser,
          azugaObd = stage.azugaObd
        ),
        handler = { RootAction.HandleMainOutput(it, prefs, iDriveAware, notificationManager) }
      )
    }

    // The preferences screen is listed after the stage body in the back stack, so it sits on top
    // of that body while isPrefsOpen is true.
    val prefsScreen = if (renderState.isPrefsOpen)
      context.renderChild(
        child = preferencesWorkflow,
        props = Unit,
        handler = { RootAction.HandlePreferencesOutput(prefs, it) })
    else null

    // The push worker runs only while supportEmail is non-null, and its result arrives as
    // SupportFormSubmitted.
    val support = renderState.supportEmail?.let { route ->
      context.runningWorker(
        pushRouteWorker.create(route as RoutePush, prefs.toPreferences(), "", null),
        handler = { RootAction.SupportFormSubmitted(it) })
      // Leaving the loading screen resets to a fresh Login stage and clears supportEmail, which
      // stops the worker on the next render. The trailing call fires the event handler at once,
      // inside the callback.
      LoadingScreen(LocalizedString.Uploading) {
        context.eventHandler {
          state = renderState.copy(
            stage = RootState.Stage.Login(
              siteNameHistory = prefs.siteNameHistory,
              lastPin = prefs.lastPin,
              autoFillPin = prefs.autoFillPin,
              logoutReason = null,
              azugaUser = renderProps.azugaUserId,
              azugaObd = renderProps.azugaObd
            ),
            supportEmail = null
          )
        }()
      }
    }

    // Error takes priority, so when both error and success are set only the error snackbar shows.
    // Dismissing it clears only the error.
    val error = renderState.error?.let { e ->
      SnackbarScreen(
        msg = LocalizedString.Error(e),
        type = SnackbarScreen.Type.ERROR,
        onDismissed = { context.eventHandler { state = renderState.copy(error = null) }() }
      )
    } ?: renderState.success?.let { success ->
      context.runningWorker(Worker.timer(5_000), "dismiss success modal") {
        // The string key keeps one timer across renders, so success is cleared about 5000 ms after
        // it first appears, not after the latest render.
        action { state = renderState.copy(success = null) }
      }
      SnackbarScreen(
        msg = success,
        type = SnackbarScreen.Type.SUCCESS,
        onDismissed = { context.eventHandler { state = renderState.copy(success = null) }() }
      )
    }

    // Modals stack in this order: the child's modals, the logout dialog, the support loading
    // screen, then the snackbar. Null entries are filtered out.
    return ModalContainer(
      body = listOfNotNull(stageScreen.body, prefsScreen).toBackStackScreen(),
      modals = (
          stageScreen.modals +
              when ((renderState.stage as? RootState.Stage.Login)?.logoutReason) {
                // Logout dialogs appear only in the Login stage. OK sends LogoutReasonAcknowledged
                // so the dialog goes away.
                LogoutReason.AUTO ->
                  AlertDialogScreen(
                    type = AlertDialogScreen.Type.Text(LocalizedString.AutoLoggedOut),
                    buttons = listOf(
                      AlertDialogScreen.Button(
                        text = LocalizedString.Ok,
                        position = AlertDialogScreen.Button.Position.POSITIVE,
                        onClicked = { context.actionSink.send(RootAction.LogoutReasonAcknowledged) },
                      )
                    )
                  )
                LogoutReason.INELIGIBLE ->
                  AlertDialogScreen(
                    type = AlertDialogScreen.Type.Text(LocalizedString.AutoLoggedOutIneligible),
                    buttons = listOf(
                      AlertDialogScreen.Button(
                        text = LocalizedString.Ok,
                        position = AlertDialogScreen.Button.Position.POSITIVE,
                        onClicked = { context.actionSink.send(RootAction.LogoutReasonAcknowledged) },
                      )
                    )
                  )
                else -> null
              } +
              support +
              error
          ).filterNotNull()
    )
  }

  /**
   * The whole RootState is encoded as UTF-8 JSON bytes, the exact format initialState decodes.
   */
  override fun snapshotState(state: RootState): Snapshot =
    Snapshot.of { defaultJson.encodeToString(state).toByteArray(Charsets.UTF_8).toByteString() }
}
