/*
 * Runs the manifest selection screen: it fetches manifest summaries with a worker, filters them by
 * the name text, and lets the driver preview, confirm and select one. A single modal state drives
 * the flow. Viewing details goes LoadingDetails to DisplayingDetails, choosing a manifest goes
 * ConfirmingSelection to Selecting, and any failure becomes Error. Each worker is started from
 * render only while the state that needs it holds, so clearing the modal or the refresh flag stops
 * it. Its result handler then moves the state to the next step. The whole state is saved as JSON
 * in snapshots and restored from them.
 */
package com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.workflow

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.model.ManifestDetails
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.model.ManifestSummary
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.worker.RetrieveManifestDetailsWorker
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.worker.RetrieveManifestSummariesWorker
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.worker.SelectManifestWorker
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.workflow.SelectManifestState.ModalState
import com.draretor.driver.common.jvm.root.main.summary.SummaryOrder
import com.draretor.driver.common.jvm.root.main.summary.SummaryProps
import com.draretor.driver.common.jvm.root.main.summary.SummaryStop
import com.draretor.driver.common.jvm.root.main.summary.SummaryWorkflow
import com.draretor.driver.common.jvm.ui.Icon
import com.draretor.driver.common.jvm.ui.ManifestSummaryScreen
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.sendAction
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.loading.LoadingScreen
import com.draretor.driver.common.jvm.workflow.snackbar.SnackbarScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.Worker
import com.squareup.workflow1.action
import com.squareup.workflow1.asWorker
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.TextController
import kotlin.Result
import kotlin.collections.listOfNotNull
import kotlin.text.Charsets
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString

/**
 * The three factories create the network workers for summaries, details and selection.
 * summaryWorkflow is rendered as a child to draw the details preview inside a dialog.
 */
class SelectManifestWorkflow(
    private val retrieveManifestSummariesWorkerFactory: RetrieveManifestSummariesWorker.Factory,
    private val retrieveManifestDetailsWorkerFactory: RetrieveManifestDetailsWorker.Factory,
    private val selectManifestWorkerFactory: SelectManifestWorker.Factory,
    private val summaryWorkflow: SummaryWorkflow,
) : StatefulWorkflow<SelectManifestProps, SelectManifestState, SelectManifestOutput, ModalContainer<ToolbarContainerScreen<SelectManifestScreen>>>() {

    /**
     * A snapshot is decoded from UTF-8 JSON written by snapshotState. Without one, the workflow
     * starts with an empty list and retrievingSummaries set to true, so the first render already
     * launches the summaries fetch.
     */
    override fun initialState(props: SelectManifestProps, snapshot: Snapshot?): SelectManifestState {
        return snapshot?.let { snap ->
            defaultJson.decodeFromString<SelectManifestState>(snap.bytes.utf8())
        } ?: SelectManifestState(
            summaries = emptyList(),
            retrievingSummaries = true,
            nameFilter = TextController(),
            modal = null,
        )
    }

    /**
     * Builds the list screen, adds at most one modal chosen by renderState.modal, and wraps both
     * under a toolbar. Every worker the current state needs is declared here on each pass.
     */
    override fun render(
        props: SelectManifestProps,
        renderState: SelectManifestState,
        context: RenderContext,
    ): ModalContainer<ToolbarContainerScreen<SelectManifestScreen>> {


        // While an Error modal is showing, a timer runs under the key "clear err". After
        // TRANSIENT_ERR_MSG_DURATION_MS it fires clearError, so the error snackbar dismisses
        // itself.
        if (renderState.modal is ModalState.Error) {
            context.runningWorker(
                worker = Worker.timer(TRANSIENT_ERR_MSG_DURATION_MS),
                key = "clear err"
            ) { clearError }
        }

        // The fetch keeps running only while the flag is true. Its handler clears the flag on both
        // success and failure, which stops the worker. The refresh callback sets the flag again to
        // fetch anew.
        if (renderState.retrievingSummaries) {
            context.runningWorker(
                worker = retrieveManifestSummariesWorkerFactory.create(),
                handler = ::handleRetrieveManifestSummariesResult
            )
        }

        // Re-render whenever the filter text changes.
        context.runningWorker(
            worker = renderState.nameFilter.onTextChanged.asWorker(),
            handler = { action { } }
        )

        // Summaries are kept when the name contains the filter text, ignoring case. An empty
        // filter keeps every summary. For example, the filter "north" keeps "North Route 3" and
        // drops "South Loop". The filter runs on every render, which is why the listener on text
        // changes exists.
        val screen = SelectManifestScreen(
            summaries = renderState.summaries
                .filter { it.manifest_name.contains(renderState.nameFilter.textValue, ignoreCase = true) }
                .map { summary ->
                    SelectManifestScreen.ManifestSummary(
                        id = summary.id,
                        summary = ManifestSummaryScreen(
                            name = summary.manifest_name,
                            numStops = summary.nstops,
                            numOrders = summary.n_orders,
                            durationMs = summary.total_time.toLong(),
                            estMiles = summary.estimatedMiles,
                            numItems = null,
                        ),
                        onViewDetailsClicked = context.eventHandler {
                            // Opening details only sets LoadingDetails. The details worker is
                            // started by the modal branch below on the next render.
                            state = state.copy(modal = ModalState.LoadingDetails(summary))
                        },
                        onSelectClicked = context.eventHandler {
                            // Selecting from the list skips the details preview and goes straight
                            // to the confirmation dialog.
                            state = state.copy(
                                modal = ModalState.ConfirmingSelection(
                                    manifestId = summary.id,
                                    manifestName = summary.manifest_name,
                                ),
                            )
                        },
                    )
                },
            isRefreshingSummaries = renderState.retrievingSummaries,
            nameFilter = renderState.nameFilter,
            onRefreshSummaries = context.eventHandler {
                // Turning the flag back on restarts the summaries worker. The current list stays
                // visible until the new result replaces it.
                state = state.copy(retrievingSummaries = true)
            }
        )
        // The chosen modal screen, or null, becomes the only entry in the container's modals list.
        val modalScreen = when (val modal = renderState.modal) {
            is ModalState.LoadingDetails -> {
                // The details fetch for this summary's id runs only while the modal stays
                // LoadingDetails. Cancelling sets the modal to null, so the worker is no longer
                // rendered and its result is never handled.
                context.runningWorker(
                    worker = retrieveManifestDetailsWorkerFactory.create(modal.summary.id),
                    handler = ::handleRetrieveManifestDetailsResult
                )
                LoadingScreen(
                    message = LocalizedString.LoadingManifestDetails(modal.summary.manifest_name),
                    onCancelled = context.eventHandler { state = state.copy(modal = null) }
                )
            }
            is ModalState.DisplayingDetails -> {
                // Renders the summary child and ignores its output. An invoice counts as a pickup
                // at the stop matching its src_id and as a delivery at the stop matching its
                // dest_id. Orders are all stops' invoices deduplicated by id, keeping the first
                // copy. For example, invoice 7 listed at both its pickup and delivery stops yields
                // one order. Empty phone numbers and notes become null. The rendering's body must
                // be non-null, otherwise the `!!` throws NullPointerException.
                val summaryScreen = context.renderChild(
                    child = summaryWorkflow,
                    props = SummaryProps(
                        routeInfo = SummaryProps.RouteInfo(
                            name = modal.details.manifest_name,
                            miles = modal.summary.estimatedMiles,
                            driveTimeMs = modal.details.total_time.toLong(),
                        ),
                        stops = modal.details.stops.map { stop ->
                            SummaryStop(
                                id = stop.id,
                                businessName = stop.name,
                                udid = stop.ud_id,
                                address = stop.address,
                                zone = null,
                                phoneNumber = stop.phone?.takeIf { it.isNotEmpty() },
                                priorityCode = null,
                                loadType = null,
                                customerNotes = stop.client_notes?.takeIf { it.isNotEmpty() },
                                estimatedDriveTimeMs = stop.leg_length,
                                pickupIds = stop.invoices.filter { it.src_id == stop.id }.map { it.id },
                                deliveryIds = stop.invoices.filter { it.dest_id == stop.id }.map { it.id },
                                pickupBoxCount = null,
                                deliveryBoxCount = null,
                                geocoded = true,
                            )
                        },
                        orders = modal.details.stops
                            .flatMap { stop -> stop.invoices }
                            .distinctBy { invoice -> invoice.id }
                            .map { invoice ->
                                SummaryOrder(
                                    id = invoice.id,
                                    invoice = invoice.invoice,
                                    po = invoice.po,
                                    total = null,
                                    numBoxes = null,
                                    orderedBy = null,
                                    hostItemId = null,
                                    priorityCode = null,
                                    loadType = null,
                                    durationMin = null,
                                    requestedStartTimeMs = null,
                                    requestedEndTimeMs = null,
                                    requestedPickupStartTimeMs = null,
                                    requestedPickupEndTimeMs = null,
                                    items = null,
                                    0,
                                    0,
                                    null,
                                    null,
                                )
                            },
                        currentStopId = null,
                        settings = props.settings,
                        areStopsInitiallyExpanded = false,
                    ),
                    handler = { action { } },
                ).body!!
                // The preview dialog has Close, which clears the modal, and Select, which moves to
                // confirmation. Select uses the id and name from the fetched details rather than
                // from the summary.
                AlertDialogScreen(
                    type = AlertDialogScreen.Type.Complex(summaryScreen),
                    buttons = listOf(
                        AlertDialogScreen.Button(
                            text = LocalizedString.Close,
                            position = AlertDialogScreen.Button.Position.NEGATIVE,
                            onClicked = context.eventHandler { state = state.copy(modal = null) }
                        ),
                        AlertDialogScreen.Button(
                            text = LocalizedString.Select,
                            position = AlertDialogScreen.Button.Position.POSITIVE,
                            onClicked = context.eventHandler {
                                state = state.copy(
                                    modal = ModalState.ConfirmingSelection(
                                        manifestId = modal.details.id,
                                        manifestName = modal.details.manifest_name,
                                    )
                                )
                            }
                        ),
                    ),
                    onCancelled = context.eventHandler { state = state.copy(modal = null) }
                )
            }
            is ModalState.ConfirmingSelection -> {
                // Confirm switches to Selecting, which starts the selection worker. Cancel and
                // dismissing the dialog both return to no modal.
                AlertDialogScreen(
                    type = AlertDialogScreen.Type.Text(LocalizedString.SelectName(modal.manifestName)),
                    buttons = listOf(
                        AlertDialogScreen.Button(
                            text = LocalizedString.Confirm,
                            position = AlertDialogScreen.Button.Position.POSITIVE,
                            onClicked = context.eventHandler {
                                state = state.copy(
                                    modal = ModalState.Selecting(
                                        manifestId = modal.manifestId,
                                        manifestName = modal.manifestName,
                                    ),
                                )
                            }
                        ),
                        AlertDialogScreen.Button(
                            text = LocalizedString.Cancel,
                            position = AlertDialogScreen.Button.Position.NEGATIVE,
                            onClicked = context.eventHandler { state = state.copy(modal = null) }
                        ),
                    ),
                    onCancelled = context.eventHandler { state = state.copy(modal = null) }
                )
            }
            is ModalState.Selecting -> {
                // The selection request runs only while the modal is Selecting. Cancelling the
                // loading screen clears the modal and drops the worker before its result arrives.
                context.runningWorker(
                    worker = selectManifestWorkerFactory.create(manifestId = modal.manifestId),
                    handler = ::handleSelectManifestResult
                )
                LoadingScreen(
                    message = LocalizedString.Selecting(modal.manifestName),
                    onCancelled = context.eventHandler { state = state.copy(modal = null) }
                )
            }
            is ModalState.Error -> {
                // A swipe clears the error at once. Any other dismissal reason leaves the Error
                // state for the timer above to clear.
                SnackbarScreen(msg = LocalizedString.Error(modal.err), type = SnackbarScreen.Type.ERROR) { reason ->
                    if (reason == SnackbarScreen.DismissalReason.SWIPE) {
                        // This is a plain UI callback rather than an event handler, so clearError
                        // is sent through the context explicitly.
                        context.sendAction(clearError)
                    }
                }
            }
            // With no modal, the list screen is shown alone.
            null -> null
        }
        // The list screen sits under a toolbar whose back button ends the workflow. Any modal is
        // layered above it.
        return ModalContainer(
            body = ToolbarContainerScreen(
                body = screen,
                toolbar = ToolbarScreen(
                    title = LocalizedString.SelectManifest,
                    navButton = ToolbarScreen.Item(
                        title = LocalizedString.Raw("Back"),
                        icon = Icon.BACK,
                        onClicked = context.eventHandler {
                            // Back only emits Cancelled. The state is left unchanged, so the
                            // parent decides whether this workflow stays rendered.
                            setOutput(SelectManifestOutput.Cancelled)
                        },
                    ),
                ),
            ),
            modals = listOfNotNull(modalScreen)
        )
    }


    /**
     * On success the fetched list replaces the old one. On failure the old list stays and an Error
     * modal is shown. Both paths clear retrievingSummaries, which stops the fetch worker.
     */
    private fun handleRetrieveManifestSummariesResult(result: Result<List<ManifestSummary>>) = action {
        result.fold(onSuccess = { summaries ->
            state = state.copy(summaries = summaries, retrievingSummaries = false)
        }, onFailure = { err ->
            state = state.copy(retrievingSummaries = false, modal = ModalState.Error(err))
        })
    }

    /**
     * The cast assumes the modal is still LoadingDetails. That holds because the details worker is
     * only rendered in that state. The summary is carried into DisplayingDetails because it
     * supplies the estimated miles that the details lack.
     */
    private fun handleRetrieveManifestDetailsResult(result: Result<ManifestDetails>) = action {
        result.fold(onSuccess = { details ->
            val summary = (state.modal as ModalState.LoadingDetails).summary
            state = state.copy(modal = ModalState.DisplayingDetails(summary, details))
        }, onFailure = { err ->
            state = state.copy(modal = ModalState.Error(err))
        })
    }

    /**
     * On success the workflow emits ManifestSelected to its parent and closes the loading modal.
     * On failure the loading modal is replaced with the error.
     */
    private fun handleSelectManifestResult(result: Result<Unit>) = action {
        result.fold(onSuccess = {
            setOutput(SelectManifestOutput.ManifestSelected)
            state = state.copy(modal = null)
        }, onFailure = { err ->
            state = state.copy(modal = ModalState.Error(err))
        })
    }

    /**
     * This action is shared by the error timer and the snackbar swipe so that both return to no
     * modal.
     */
    private val clearError = action {
        state = state.copy(modal = null)
    }

    /**
     * The state is encoded as JSON and then as UTF-8 bytes. initialState decodes these bytes when
     * restoring.
     */
    override fun snapshotState(state: SelectManifestState): Snapshot {
        return Snapshot.of {
            defaultJson.encodeToString(state).toByteArray(Charsets.UTF_8).toByteString()
        }
    }

    companion object {
        /**
         * The error snackbar stays up for 4000 ms, which is four seconds, before clearError
         * removes it.
         */
        private const val TRANSIENT_ERR_MSG_DURATION_MS = 4000L
    }
}
