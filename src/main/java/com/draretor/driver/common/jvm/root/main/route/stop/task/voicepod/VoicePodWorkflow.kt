/*
 * Renders a stop task where someone types a signer name and records a short audio clip that can be
 * played back or deleted. The state holds a text controller and an optional audio phase. Each
 * render picks workers from that phase: a recorder worker while preparing or recording, a cutoff
 * timer while recording, and a playback worker while playing back. Recording details and the
 * signer name are read from the props' response. Screen callbacks turn user input into actions
 * through the action sink.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.voicepod

import com.draretor.driver.common.jvm.platform.AudioPlaybackWorker
import com.draretor.driver.common.jvm.platform.AudioRecorderWorker
import com.draretor.driver.common.jvm.platform.UriHelper
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.StatefulTaskWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask.Type
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.root.main.route.stop.task.voicepod.VoicePodAction.DeleteRecording
import com.draretor.driver.common.jvm.root.main.route.stop.task.voicepod.VoicePodAction.HandleAudioRecorderOutput
import com.draretor.driver.common.jvm.root.main.route.stop.task.voicepod.VoicePodAction.StartPlayback
import com.draretor.driver.common.jvm.root.main.route.stop.task.voicepod.VoicePodAction.StartRecording
import com.draretor.driver.common.jvm.root.main.route.stop.task.voicepod.VoicePodAction.StopRecording
import com.draretor.driver.common.jvm.root.main.route.stop.task.voicepod.VoicePodState.Audio
import com.draretor.driver.common.jvm.workflow.toSnapshot
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.Worker
import com.squareup.workflow1.asWorker
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.TextController

@Suppress("EXPERIMENTAL_API_USAGE")
class VoicePodWorkflow(
  private val uriHelper: UriHelper,
  private val audioPlaybackWorker: AudioPlaybackWorker.Factory,
  private val audioRecordingWorker: AudioRecorderWorker.Factory
) : StatefulTaskWorkflow<Type.VoicePod, Response.VoicePod, VoicePodState, VoicePodScreen>() {

  companion object {
    /**
     * Recording cap of 10,000 ms, that is 10 seconds, used by the cutoff timer.
     */
    const val LENGTH_LIMIT_MS = 10_000L
  }

  /**
   * Starts with an empty name controller and no audio phase; the snapshot argument is not read
   * here.
   */
  override fun initialState(props: TaskProps<Type.VoicePod, Response.VoicePod>, snapshot: Snapshot?): VoicePodState {
    return VoicePodState(
        signerName = TextController(),
        audio = null
    )
  }

  override fun render(renderProps: TaskProps<Type.VoicePod, Response.VoicePod>,
                      renderState: VoicePodState,
                      context: RenderContext): VoicePodScreen {

    // Overwritten on every render from the response, so the props stay the source of the name;
    // with no response or no name the field shows an empty string.
    renderState.signerName.textValue = renderProps.response?.signerName ?: ""
    val signerNameChanged = renderState.signerName.onTextChanged.asWorker()
    context.runningWorker(signerNameChanged) {
      // An emptied field becomes null rather than "", so clearing the name sends a null signer
      // name.
      VoicePodAction.SignerNameChanged(it.takeIf(String::isNotEmpty))
    }

    renderState.audio?.run {
      when (this) {
        is Audio.PreparingRecording -> {
          val recorderWorker =
            audioRecordingWorker.create(outputFileName = outputFileName)
          context.runningWorker(recorderWorker) {
            HandleAudioRecorderOutput(it)
          }
        }
        is Audio.Recording -> {
          // Stops the recording once the length limit is reached.
          context.runningWorker(Worker.timer(LENGTH_LIMIT_MS, "recording cutoff")) {
            VoicePodAction.StopRecording
          }

          val recorderWorker = audioRecordingWorker.create(outputFileName = outputFileName)
          context.runningWorker(recorderWorker) {
            HandleAudioRecorderOutput(it)
          }
        }
        is Audio.PlayingBack -> {
          // Both `!!` assume a response with an audio URI exists whenever the state is
          // PlayingBack; otherwise this throws.
          val audioWorker = audioPlaybackWorker.create(uri = renderProps.response!!.audioUri!!)
          // Keying by start time gives each new playback its own worker instead of reusing the
          // previous one. Any output from the worker maps to StopPlayback.
          context.runningWorker(audioWorker, key = startedAtMs.toString()) {
            VoicePodAction.StopPlayback
          }
        }
      }
    }

    val recordingInfo: VoicePodScreen.RecordingScreen? = when {
      // The recording section appears only when both the URI and the length are present; with
      // either missing, the screen gets null.
      renderProps.response?.audioUri != null && renderProps.response.recordingLengthMs != null -> {
        VoicePodScreen.RecordingScreen(
            recordingLengthMs = renderProps.response!!.recordingLengthMs!!,
            playbackStartedAtMs = (renderState.audio as? Audio.PlayingBack)?.startedAtMs,
            onPlayClicked = { context.actionSink.send(StartPlayback) },
            onDeleteClicked = { context.actionSink.send(DeleteRecording(uriHelper)) }
        )
      }
      else -> null
    }

    // Null in every phase except Recording.
    val recordingStartedAt = (renderState.audio as? Audio.Recording)?.startedAtMs
    return VoicePodScreen(
        signerName = renderState.signerName,
        onRecordToggled = {
          context.actionSink.send(
              when (renderState.audio) {
                is Audio.Recording -> StopRecording
                else               -> StartRecording(uriHelper)
              }
          )
        },
        currentRecordingStartedAtMs = recordingStartedAt,
        recordingScreen = recordingInfo
    )
  }

  override fun snapshotState(state: VoicePodState): Snapshot = state.toSnapshot()
}
