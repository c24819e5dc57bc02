/*
 * Defines the actions of a voice-pod task: recording, playback, deletion and signer-name edits.
 * Each action updates the audio phase in VoicePodState and, where the audio or the name changes,
 * emits a Response.VoicePod derived from the current props response. A recording must go through
 * PreparingRecording, then Recording once the recorder returns a URI, then back to no phase when
 * it stops. The casts in HandleAudioRecorderOutput and StopRecording depend on that order.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.voicepod

import com.draretor.driver.common.jvm.platform.UriHelper
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.WorkflowAction

sealed class VoicePodAction :
    WorkflowAction<TaskProps<ComputedTask.Type.VoicePod, Response.VoicePod>, VoicePodState, Response.VoicePod?>() {

    data class SignerNameChanged(val to: String?) : VoicePodAction() {
        override fun Updater.apply() {
            updateSignerName(to)
        }
    }

    data class StartRecording(
        private val uriHelper: UriHelper
    ) : VoicePodAction() {
        override fun Updater.apply() {
            // The output file name is the current epoch time in milliseconds as a decimal string,
            // and no response is emitted yet.
            state = state.copy(audio = VoicePodState.Audio.PreparingRecording(System.currentTimeMillis().toString()))
        }
    }

    data class HandleAudioRecorderOutput(private val outputUri: String?) : VoicePodAction() {
        override fun Updater.apply() {
            // A null URI means nothing was recorded, so the phase is cleared and the audio is
            // dropped from the response.
            if (outputUri == null) {
                state = state.copy(audio = null)
                updateAudio(uri = null, lengthMs = null)
            } else {
                val outputFileName = (state.audio as VoicePodState.Audio.PreparingRecording).outputFileName
                state = state.copy(
                    audio = VoicePodState.Audio.Recording(
                        outputFileName,
                        System.currentTimeMillis()
                    )
                )
                updateAudio(uri = outputUri, lengthMs = null)
            }
        }
    }

    object StopRecording : VoicePodAction() {
        override fun Updater.apply() {
            // This is the time elapsed since the Recording phase began: a start at 1000 and a stop
            // at 4500 give 3500 ms. Props must already hold a response.
            val audioLengthMs = System.currentTimeMillis() - (state.audio as VoicePodState.Audio.Recording).startedAtMs
            updateAudio(uri = props.response!!.audioUri, lengthMs = audioLengthMs)
            state = state.copy(audio = null)
        }
    }

    data class DeleteRecording(
        private val uriHelper: UriHelper
    ) : VoicePodAction() {
        override fun Updater.apply() {
            // This needs a response with an audio URI, and the file is deleted before the response
            // drops that URI.
            uriHelper.delete(props.response!!.audioUri!!)
            updateAudio(uri = null, lengthMs = null)
            state = state.copy(audio = null)
        }
    }

    object StartPlayback : VoicePodAction() {
        override fun Updater.apply() {
            state = state.copy(audio = VoicePodState.Audio.PlayingBack(System.currentTimeMillis()))
        }
    }

    object StopPlayback : VoicePodAction() {
        override fun Updater.apply() {
            state = state.copy(audio = null)
        }
    }

    fun Updater.updateAudio(uri: String?, lengthMs: Long?) {
        val oldResponse = props.response
        // An existing response keeps its signer name, while a new one takes isNameRequired from
        // the task type, which must be VoicePod.
        val newResponse = oldResponse?.copy(
            audioUri = uri,
            recordingLengthMs = lengthMs
        ) ?: Response.VoicePod(
            audioUri = uri,
            recordingLengthMs = lengthMs,
            signerName = null,
            isNameRequired = (props.type as ComputedTask.Type.VoicePod).isNameRequired
        )
        // No response is emitted while both the audio and the signer name are missing
        setOutput(newResponse.takeIf { it.audioUri != null || it.signerName != null })
    }

    fun Updater.updateSignerName(to: String?) {
        val oldResponse = props.response
        val newResponse = oldResponse?.copy(signerName = to) ?: Response.VoicePod(
            audioUri = null,
            recordingLengthMs = null,
            signerName = to,
            isNameRequired = (props.type as ComputedTask.Type.VoicePod).isNameRequired
        )
        // As in updateAudio, clearing the name while there is no audio emits null.
        setOutput(newResponse.takeIf { it.audioUri != null || it.signerName != null })
    }
}
