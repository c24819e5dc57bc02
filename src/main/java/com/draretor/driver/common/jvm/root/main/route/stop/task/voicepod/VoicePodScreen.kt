/*
 * Bundles what a voice-pod view renders: a signer-name text field, a record toggle callback, and
 * an optional recorded clip with its length, playback start, and play and delete callbacks.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.voicepod

import com.squareup.workflow1.ui.TextController

data class VoicePodScreen(
    val signerName: TextController,
    val onRecordToggled: () -> Unit,
    val currentRecordingStartedAtMs: Long?,
    val recordingScreen: RecordingScreen?
) {
    data class RecordingScreen(
        val recordingLengthMs: Long,
        val playbackStartedAtMs: Long?,
        val onPlayClicked: () -> Unit,
        val onDeleteClicked: () -> Unit
    )
}
