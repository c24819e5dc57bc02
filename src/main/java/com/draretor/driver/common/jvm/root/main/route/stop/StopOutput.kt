/*
 * Defines the closed set of results a route stop can emit, so a `when` over StopOutput can be
 * exhaustive without an else branch. Outputs that carry data are data classes, compared by value;
 * the rest are singleton objects. Task lists, note maps keyed by Long and response maps keyed by a
 * Long paired with a TaskCategory recur across several outputs.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.TaskCategory

/** All outputs emitted by a route stop. */
sealed class StopOutput {

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    data class StopCompleted(
        val tasks: List<ComputedTask<*, *>>,
        val noteChanges: Map<Long, String>,
    ) : StopOutput()

    // ── Document / photo uploads ───────────────────────────────────────────────

    data class ImmediatelyUploadTask(val task: ComputedTask<*, *>) : StopOutput()

    /**
     * The URI is held as a plain String, so equality compares the text.
     */
    data class LocationPhotoTaken(val uri: String, val isPickup: Boolean) : StopOutput()

    // ── Remove ────────────────────────────────────────────────────────────────

    data class RemoveOrdersRequested(
        val ids: List<Long>,
        val skipReasonId: Long,
        val description: String?,
        val updatedResponses: Map<Pair<Long, TaskCategory>, Response>,
        val updatedNoteChanges: Map<Long, String>,
    ) : StopOutput()

    // ── Split ──────────────────────────────────────────────────────────────────

    data class SplitPackagesRequested(val ids: List<Long>) : StopOutput()

    /**
     * Each object here is a single shared instance, matched by identity.
     */
    object ViewRouteRequested : StopOutput()
    object ViewGpsRequested : StopOutput()
    object ReportExpenseRequested : StopOutput()
    object SyncRouteRequested : StopOutput()
    object CreatePickupRequested : StopOutput()
    object ScanPickupsRequested : StopOutput()
    object DvirRequested : StopOutput()
    /**
     * This is the only request in this group that carries data: the tasks being skipped.
     */
    data class SkipStopRequested(val tasks: List<ComputedTask<*, *>>) : StopOutput()
    object ReportDelayRequested : StopOutput()
    object ViewMessagesRequested : StopOutput()
    object ViewSettlementRequested : StopOutput()

    /**
     * Because the key pairs a Long with a TaskCategory, one Long can hold a separate Response per
     * category. RemoveOrdersRequested uses the same map shape.
     */
    data class ResponsesUpdated(val responses: Map<Pair<Long, TaskCategory>, Response>) : StopOutput()
    /**
     * A Map keeps at most one note per Long key. StopCompleted and RemoveOrdersRequested use the
     * same shape.
     */
    data class NoteChangesUpdated(val noteChanges: Map<Long, String>) : StopOutput()
}
