/*
 * Renders a SummaryScreen whose text sums up a task's response, chosen first by the task type in
 * the props and then by which response fields are set. It keeps no state, so each render
 * recomputes the text from the props alone. Name, email, scan, photo and voice tasks get counts or
 * collected and missing messages, and Returns gets a Raw string. Any other type throws
 * IllegalArgumentException. Inside each branch the when conditions are tried in order, so earlier,
 * narrower cases win.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.summary

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.StatelessTaskWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response

object SummaryWorkflow : StatelessTaskWorkflow<ComputedTask.Type, Response, SummaryScreen>() {
    /**
     * The result depends only on props; state is Unit because the workflow is stateless.
     */
    override fun render(
        props: TaskProps<ComputedTask.Type, Response>,
        state: Unit,
        context: RenderContext,
    ): SummaryScreen {
        val response = props.response
        return SummaryScreen(
            when (val type = props.type) {
                is ComputedTask.Type.CollectName -> {
                    // A response of any type other than CollectName, including null, yields
                    // NoNameOrSignatureCollected.
                    when (response) {
                        is Response.CollectName -> {
                            when {
                                // This case must come before the next one: a name with no
                                // signature matches both, and only this one checks
                                // signatureRequired.
                                response.name != null && response.signatureRequired && response.signatureUri == null -> {
                                    LocalizedString.CollectedNameSignatureRequired(response.name!!)
                                }
                                response.name != null && response.signatureUri == null -> {
                                    LocalizedString.CollectedName(response.name!!)
                                }
                                response.name != null && response.signatureUri != null -> {
                                    LocalizedString.CollectedNameWithSignature(response.name!!)
                                }
                                // The else below is reached only when both name and signatureUri
                                // are null.
                                response.name == null && response.signatureUri != null -> {
                                    LocalizedString.CollectedSignatureNameRequired
                                }
                                else -> throw IllegalStateException()
                            }
                        }
                        else -> LocalizedString.NoNameOrSignatureCollected
                    }
                }

                is ComputedTask.Type.CollectEmail -> {
                    // New recipients (no id yet) add to the existing count, the others are removed from it
                    var count = type.existingRecipients.size
                    if (response is Response.CollectEmail) {
                        // Null or empty recipients leave the count at the existing size.
                        if (response.recipients.isNullOrEmpty().not()) {
                            response.recipients!!.forEach {
                                if (it.id == null)
                                    count++
                                else
                                    count--
                            }
                        }
                    }

                    // For example, 3 existing recipients plus a response with two new recipients
                    // and one with an id give 3 + 2 - 1 = 4.
                    LocalizedString.Emails(count)
                }

                is ComputedTask.Type.Scan -> when {
                    // With scanQty, known is the sum of each scan's quantity, added as a Long and
                    // then converted to Int, so scans of 2 and 3 units give 5. Otherwise known is
                    // the number of scans. A null response or scans list counts as 0.
                    type is ComputedTask.Type.Scan.Items && type.scanQty ->
                        LocalizedString.Scanned(
                            known = ((response as Response.Scanning?)?.scans?.fold(0L) { initial, next -> initial + next.quantity!! } ?: 0L).toInt(),
                            taken = type.numScansRequired.toInt(),
                        )

                    else -> LocalizedString.Scanned((response as Response.Scanning?)?.scans?.count() ?: 0, type.numScansRequired.toInt())
                }

                is ComputedTask.Type.Photos -> {
                    // A null response or photos list shows 0 taken.
                    val count = (response as Response.Photos?)?.photos?.count() ?: 0
                    LocalizedString.Taken(count)
                }

                is ComputedTask.Type.Returns -> {
                    LocalizedString.Raw("")
                }

                is ComputedTask.Type.VoicePod -> {
                    // Cases are tried in order: null pod, then a recording still needing a name,
                    // name only, both, and recording only. The else is reached when signerName and
                    // audioUri are both null.
                    val pod = response as Response.VoicePod?
                    when {
                        pod == null -> LocalizedString.NoRecordingOrNameCollected
                        pod.audioUri != null && pod.isNameRequired && pod.signerName == null -> LocalizedString.CollectedRecordingNameRequired
                        pod.signerName != null && pod.audioUri == null -> LocalizedString.CollectedNameRecordingRequired(pod.signerName!!)
                        pod.signerName != null && pod.audioUri != null -> LocalizedString.CollectedNameWithRecording(pod.signerName!!)
                        pod.audioUri != null -> LocalizedString.CollectedRecording
                        else -> throw IllegalStateException()
                    }
                }

                else -> throw IllegalArgumentException("This task shouldn't be here in summary: ${props.type}")
            }
        )
    }
}
