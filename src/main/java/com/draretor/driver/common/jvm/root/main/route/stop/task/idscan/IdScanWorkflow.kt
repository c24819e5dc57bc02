/*
 * Runs an ID-scan task step whose local state is Idle or Polling; the state is saved as a JSON
 * snapshot and restored from it. While Polling, render runs a worker that fetches the most recent
 * scan. The worker's result moves the state back to Idle and emits a success or failure response.
 * The status text comes from the response's status first and falls back to the local state. Each
 * button handler is passed to the screen only when its condition holds and is null otherwise.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.idscan

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.platform.NotificationManager
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.StatefulTaskWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.notification.Notification
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.action
import com.squareup.workflow1.runningWorker
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.encodeUtf8

class IdScanWorkflow(
    private val getMostRecentIdScanWorkerFactory: GetMostRecentIdScanWorker.Factory,
    val notificationManager: NotificationManager,
) : StatefulTaskWorkflow<ComputedTask.Type.IdScan, Response.IdScan, IdScanState, IdScanScreen>() {

    override fun initialState(
        props: TaskProps<ComputedTask.Type.IdScan, Response.IdScan>,
        snapshot: Snapshot?
    ): IdScanState = snapshot?.bytes?.let {
        // The snapshot bytes are the UTF-8 JSON written by snapshotState; with no snapshot or no
        // bytes, the task starts Idle.
        defaultJson.decodeFromString<IdScanState>(it.utf8())
    } ?: IdScanState.Idle

    override fun render(
        props: TaskProps<ComputedTask.Type.IdScan, Response.IdScan>,
        state: IdScanState,
        context: RenderContext
    ): IdScanScreen {
        if (state == IdScanState.Polling) {
            // The worker runs only on renders where the state is Polling, so cancelling or
            // receiving a result stops it.
            context.runningWorker(getMostRecentIdScanWorkerFactory.create(), "") {
                action {
                    this.state = IdScanState.Idle
                    // A null result or one marked isGiveUp becomes IDSCAN_FAILURE with no scan
                    // attached; any other result is attached to an IDSCAN_SUCCESS response.
                    setOutput(
                        if (it == null || it.isGiveUp) Response.IdScan(Response.IdScan.VerificationStatus.IDSCAN_FAILURE)
                        else {
                            // The notification is shown only on the success branch, as the action
                            // runs, not during render.
                            notificationManager.show(
                                Notification(
                                    // Fixed notification id for ID scan results
                                    5314,
                                    Notification.Channel.IdScan,
                                    LocalizedString.IdScanReceived,
                                    LocalizedString.TapToReturn,
                                    onContentClicked = {}
                                )
                            )

                            Response.IdScan(Response.IdScan.VerificationStatus.IDSCAN_SUCCESS, it)
                        }
                    )
                }
            }
        }

        return IdScanScreen(
            status =
                when (props.response?.status) {
                    // A success response is read with !!, so it must carry a scan. birthDate keeps
                    // only the text before "T", so "1990-04-12T00:00:00" becomes "1990-04-12", and
                    // a null birth date becomes empty.
                    Response.IdScan.VerificationStatus.IDSCAN_SUCCESS ->
                        LocalizedString.VerificationComplete(
                            firstName = props.response.scan!!.firstName,
                            lastName = props.response.scan.lastName,
                            birthDate = props.response.scan.birthDate?.substringBefore("T").orEmpty(),
                        )

                    Response.IdScan.VerificationStatus.MANUAL_SUCCESS -> LocalizedString.ManuallyVerified
                    Response.IdScan.VerificationStatus.IDSCAN_FAILURE -> LocalizedString.UnableToScanOrVerify
                    // With no response yet, the text tells whether a scan is being awaited.
                    null ->
                        when (state) {
                            IdScanState.Idle -> LocalizedString.WaitingForVerification
                            IdScanState.Polling -> LocalizedString.WaitingForScan
                        }
                },
            onLaunchIdScanClicked = context.eventHandler {
                this.state = IdScanState.Polling
            }
                .takeIf {
                    // Launching is allowed while there is no response or the response is not
                    // complete, which includes rescanning after an incomplete result.
                    val response = props.response
                    response == null || !response.isComplete
                },
            onManuallyVerifyClicked = context.eventHandler {
                setOutput(Response.IdScan(Response.IdScan.VerificationStatus.MANUAL_SUCCESS))
            }
                .takeIf {
                    // Manual verification needs the task type to allow it, no scan in progress,
                    // and no complete response.
                    props.type.allowManualVerification && state == IdScanState.Idle && props.response?.isComplete != true
                },
            onCancelClicked = context.eventHandler {
                this.state = IdScanState.Idle
            }
                .takeIf {
                    state == IdScanState.Polling
                },
            onClearClicked = context.eventHandler {
                // Clearing emits a null output instead of a response and is offered only once the
                // response is complete.
                setOutput(null)
            }
                .takeIf {
                    props.response?.isComplete == true
                }
        )
    }

    /**
     * This writes the same JSON form that initialState decodes.
     */
    override fun snapshotState(state: IdScanState): Snapshot {
        return Snapshot.of {
            defaultJson.encodeToString(state).encodeUtf8()
        }
    }
}
