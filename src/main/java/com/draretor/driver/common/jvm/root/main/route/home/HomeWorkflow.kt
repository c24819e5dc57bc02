/*
 * Drives the home route screen as a state machine whose HomeState decides which child workflow or
 * snackbar is shown over the home screen. Props supply the configuration that enables each home
 * action and feeds the dealer, vehicle and manifest child workflows. Clicks become HomeActions
 * sent back into the workflow, while expense, break and settings clicks leave directly as
 * HomeOutput. State is saved and restored as JSON through defaultJson, so snapshotState and
 * initialState must stay in step.
 */
package com.draretor.driver.common.jvm.root.main.route.home

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.home.HomeAction.BuildRouteClicked
import com.draretor.driver.common.jvm.root.main.route.home.HomeAction.DvirClicked
import com.draretor.driver.common.jvm.root.main.route.home.HomeAction.ErrorCleared
import com.draretor.driver.common.jvm.root.main.route.home.HomeAction.HandleSelectDealerOutput
import com.draretor.driver.common.jvm.root.main.route.home.HomeAction.HandleSelectManifestOutput
import com.draretor.driver.common.jvm.root.main.route.home.HomeAction.HandleSelectVehicleOutput
import com.draretor.driver.common.jvm.root.main.route.home.HomeAction.LogoutClicked
import com.draretor.driver.common.jvm.root.main.route.home.HomeAction.RefreshRouteRequested
import com.draretor.driver.common.jvm.root.main.route.home.HomeAction.SelectDealerClicked
import com.draretor.driver.common.jvm.root.main.route.home.HomeAction.SelectManifestClicked
import com.draretor.driver.common.jvm.root.main.route.home.HomeAction.SelectVehicleClicked
import com.draretor.driver.common.jvm.root.main.route.home.HomeOutput.ReportExpenseRequested
import com.draretor.driver.common.jvm.root.main.route.home.HomeOutput.SettingsClicked
import com.draretor.driver.common.jvm.root.main.route.home.HomeOutput.StartBreakRequested
import com.draretor.driver.common.jvm.root.main.route.home.HomeState.Error
import com.draretor.driver.common.jvm.root.main.route.home.HomeState.Idling
import com.draretor.driver.common.jvm.root.main.route.home.HomeState.SelectingDealer
import com.draretor.driver.common.jvm.root.main.route.home.HomeState.SelectingManifest
import com.draretor.driver.common.jvm.root.main.route.home.HomeState.SelectingVehicle
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.workflow.SelectManifestProps
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.workflow.SelectManifestWorkflow
import com.draretor.driver.common.jvm.root.selectdealer.SelectDealerProps
import com.draretor.driver.common.jvm.root.selectdealer.SelectDealerWorkflow
import com.draretor.driver.common.jvm.root.selectvehicle.SelectVehicleProps
import com.draretor.driver.common.jvm.root.selectvehicle.SelectVehicleWorkflow
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.sendAction
import com.draretor.driver.common.jvm.workflow.snackbar.SnackbarScreen
import com.draretor.driver.common.jvm.workflow.snackbar.SnackbarScreen.DismissalReason.SWIPE
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.Worker
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.backstack.BackStackScreen
import com.squareup.workflow1.ui.backstack.toBackStackScreen
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString

class HomeWorkflow(
  private val selectDealerWorkflow: SelectDealerWorkflow,
  private val selectVehicleWorkflow: SelectVehicleWorkflow,
  private val selectManifestWorkflow: SelectManifestWorkflow
) : StatefulWorkflow<HomeProps, HomeState, HomeOutput, ModalContainer<BackStackScreen<Any>>>() {
  /**
   * Only a change in azugaObd to a non-blank value forces vehicle selection; the same id arriving
   * again, or a change to null or blank, falls through to the library default, which keeps the
   * current state.
   */
  override fun onPropsChanged(
    old: HomeProps,
    new: HomeProps,
    state: HomeState
  ): HomeState {
    return when {
      // A newly received, non-blank Azuga OBD id switches to vehicle selection
      old.azugaObd != new.azugaObd && !new.azugaObd.isNullOrBlank() -> HomeState.SelectingVehicle
      else -> super.onPropsChanged(old, new, state)
    }
  }
  
  /**
   * A saved snapshot wins over props. Without one, any non-null azugaObd, even a blank one, opens
   * vehicle selection; otherwise the workflow starts idle.
   */
  override fun initialState(
    props: HomeProps,
    snapshot: Snapshot?
  ): HomeState = snapshot?.let { defaultJson.decodeFromString<HomeState>(it.bytes.utf8()) }
   ?: if (props.azugaObd != null) SelectingVehicle else Idling

  override fun render(
    props: HomeProps,
    state: HomeState,
    context: RenderContext
  ): ModalContainer<BackStackScreen<Any>> {

    // The worker runs only while the state is Error, so the timer stops once the state changes
    // away from Error.
    if (state is Error) {
      // The fixed key lets repeated renders keep the same four-second timer running instead of
      // starting a new one; when it fires, ErrorCleared is sent.
      context.runningWorker(Worker.timer(4000L, "clear error")) { ErrorCleared }
    }

    // A null click handler leaves that feature off. For example, with one dealer the dealer picker
    // gets null, and with no vehicles the vehicle picker gets null. The vehicle name is null when
    // lastVehicleId matches no configured vehicle.
    val homeScreen = HomeScreen(
      selectedVehicleName = props.config.vehicles.firstOrNull { it.id == props.config.lastVehicleId }?.name,
      selectedDealerName = props.config.driver.currentDealerName,
      onSyncClicked = { context.sendAction(RefreshRouteRequested) },
      onLogoutClicked = { context.sendAction(LogoutClicked) },
      onSelectManifestClicked = (props.config.selectManifestedRoutes && !props.config.trackingOnly).takeIf { it }
        ?.let { { context.sendAction(SelectManifestClicked) } },
      onSelectDealerClicked = props.config.dealers.takeIf { it.size > 1 }
        ?.let { { context.sendAction(SelectDealerClicked) } },
      onSelectVehicleClicked = props.config.vehicles.takeIf { it.isNotEmpty() }
        ?.let { { context.sendAction(SelectVehicleClicked) } },
      onBuildRouteClicked = (props.config.scanToBuildRoute && !props.config.trackingOnly).takeIf { it }
        ?.let { { context.sendAction(BuildRouteClicked) } },
      onDvirClicked = props.config.completeDVIR
        .takeIf { it }
        ?.let { { context.actionSink.send(DvirClicked) } },
      onReportExpenseClicked = context.eventHandler { setOutput(ReportExpenseRequested) },
      onStartBreakClicked = context.eventHandler { setOutput(StartBreakRequested) },
      onSettingsClicked = context.eventHandler { setOutput(SettingsClicked) },
      restrictTracking = props.config.restrictTracking
    )

    // Picks the single modal for the home screen from the state. States without a case here, such
    // as Idling and SelectingManifest, get no modal.
    val homeModal = when (state) {
      is Error -> SnackbarScreen(
        msg = LocalizedString.Error(state.error),
        type = SnackbarScreen.Type.ERROR
      ) { if (it == SWIPE) context.sendAction(ErrorCleared) }

      // The dealer child is told not to auto-select, so the driver must pick one even when a
      // current dealer exists; its output comes back as HandleSelectDealerOutput.
      SelectingDealer -> context.renderChild(
        selectDealerWorkflow, SelectDealerProps(
          props.config.dealers, props.config.driver.currentDealerName, autoSelect = false
        )
      ) { HandleSelectDealerOutput(it) }

      // Vehicle selection passes azugaObd through and always asks for full selection, not odometer
      // only; whether odometer entry is prompted follows the start-and-end odometer setting.
      SelectingVehicle -> context.renderChild(
        selectVehicleWorkflow, SelectVehicleProps(
          vehicles = props.config.vehicles,
          lastVehicleId = props.config.lastVehicleId,
          promptForOdometer = props.config.recordOdometerAtRouteStartAndEnd,
          odometerOnly = false,
          useMetric = props.config.useMetric,
          azugaObd = props.azugaObd
        )
      ) { HandleSelectVehicleOutput(it) }

      else -> null
    }
    // The manifest child renders its own ModalContainer, so its body and modals are split out
    // below instead of being used as a single modal.
    val mightyModal = when (state) {
      SelectingManifest -> context.renderChild(
        selectManifestWorkflow, SelectManifestProps(props.config.settings)
      ) { HandleSelectManifestOutput(it) }

      else -> null
    }

    // The toolbar-wrapped home screen is always at the bottom of the back stack, and the manifest
    // body, when present, is pushed on top. The manifest's modals replace homeModal. This loses
    // nothing, because homeModal is null while selecting a manifest.
    return ModalContainer(
      body = listOfNotNull(
        ToolbarContainerScreen(
          homeScreen, ToolbarScreen(LocalizedString.Raw(props.config.driver.name))
        ),
        mightyModal?.body
      ).toBackStackScreen(),
      modals = mightyModal?.modals ?: listOfNotNull(homeModal)
    )

  }

  /**
   * Writes the same UTF-8 JSON that initialState decodes, so every HomeState subtype must stay
   * serializable by defaultJson for restores to work.
   */
  override fun snapshotState(state: HomeState): Snapshot =
    Snapshot.of { defaultJson.encodeToString(state).toByteArray(Charsets.UTF_8).toByteString() }
}
