/*
 * Serializable state pairing an editable signer name with an optional audio phase: preparing to
 * record to a named file, recording with a start time, or playing back.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.voicepod

import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class VoicePodState(
  @Contextual val signerName: TextController,
  val audio: Audio?,
) {
  /**
   * A null audio means no phase is active; only Recording carries both a file name and a start
   * time.
   */
  @Serializable
  sealed class Audio {
    @Serializable
    data class PreparingRecording(val outputFileName: String) : Audio()

    @Serializable
    data class Recording(
      val outputFileName: String,
      val startedAtMs: Long,
    ) : Audio()

    @Serializable
    data class PlayingBack(val startedAtMs: Long) : Audio()
  }
}
