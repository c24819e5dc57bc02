/*
 * Renders a voice recording screen: a record toggle with a ten-second progress animation, an
 * optional playback panel for an existing recording, and a signer-name text field. The companion
 * factory inflates the binding and builds one runner per view. Its init switches the activity
 * window to pan mode for as long as the view stays attached. showRendering then runs on every new
 * rendering, rebinding click listeners to that rendering's callbacks. Two fields keep running
 * animations from being restarted for the same recording or the same playback.
 */
package com.draretor.driver.common.android.stop.task

import android.app.Activity
import android.content.res.ColorStateList
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import androidx.core.view.ViewCompat
import com.draretor.driver.common.R
import com.draretor.driver.common.android.util.activity
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.getAttrColor
import com.draretor.driver.common.android.util.getColorRes
import com.draretor.driver.common.android.util.getString
import com.draretor.driver.common.databinding.VoicePodScreenBinding
import com.draretor.driver.common.jvm.root.main.route.stop.task.voicepod.VoicePodScreen
import com.draretor.driver.common.jvm.util.fromMsDurationToMinsSecsString
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.control

internal class VoicePodLayoutRunner(
    val binding: VoicePodScreenBinding
) : LayoutRunner<VoicePodScreen> {

    /**
     * True while the recording progress animation runs; it stops the animation from restarting
     * each time showRendering is called during the same recording.
     */
    private var isAnimatingRecordProgress = false
    /**
     * Start time of the playback already being animated, compared with each rendering's
     * playbackStartedAtMs to detect a new playback.
     */
    private var playbackAnimationStartedAtMs: Long? = null

    init {
        binding.signerName.layout.hint = binding.getString(R.string.enter_name)
        binding.signerName.editText.imeOptions = EditorInfo.IME_ACTION_DONE
        // While attached, pan the window instead of resizing it; the previous mode is restored on detach.
        val view = binding.root
        // If the view is already attached, the mode is switched now; otherwise the switch waits
        // for the first attach, after which that listener removes itself.
        if (ViewCompat.isAttachedToWindow(view)) {
            val prevMode =
                (binding.context as Activity).window.attributes.softInputMode
            binding.activity.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            )
            val root = binding.root
            // If root is not attached the old mode is put back at once; otherwise a one-shot
            // listener puts it back on detach.
            if (!ViewCompat.isAttachedToWindow(root)) {
                binding.activity.window.setSoftInputMode(prevMode)
            } else {
                root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {}

                    override fun onViewDetachedFromWindow(v: View) {
                        root.removeOnAttachStateChangeListener(this)
                        binding.activity.window.setSoftInputMode(prevMode)
                    }
                })
            }
        } else {
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    view.removeOnAttachStateChangeListener(this)
                    val prevMode =
                        (binding.context as Activity).window.attributes.softInputMode
                    binding.activity.window.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                    )
                    val root = binding.root
                    if (!ViewCompat.isAttachedToWindow(root)) {
                        binding.activity.window.setSoftInputMode(prevMode)
                    } else {
                        root.addOnAttachStateChangeListener(object :
                            View.OnAttachStateChangeListener {
                            override fun onViewAttachedToWindow(v: View) {}

                            override fun onViewDetachedFromWindow(v: View) {
                                root.removeOnAttachStateChangeListener(this)
                                binding.activity.window.setSoftInputMode(prevMode)
                            }
                        })
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }

    override fun showRendering(rendering: VoicePodScreen, viewEnvironment: ViewEnvironment) {

        // Order of the branches matters: an active recording shows stop, an existing finished
        // recording shows re-record, and only with neither does it show start.
        binding.recordingText.text = binding.getString(
            when {
                rendering.currentRecordingStartedAtMs != null -> R.string.stop_recording
                rendering.recordingScreen != null -> R.string.re_record
                else -> R.string.start_recording
            }
        )

        binding.recordButton.setOnClickListener {
            rendering.onRecordToggled()
        }
        binding.recordButton.apply {
            // The button takes the window background colour when idle and the error colour while
            // recording.
            backgroundTintList = if (rendering.currentRecordingStartedAtMs == null) {
                ColorStateList.valueOf(
                    binding.context.getAttrColor(
                        android.R.attr.windowBackground
                    )
                )
            } else {
                ColorStateList.valueOf(
                    binding.context.getColorRes(R.color.color_error)
                )
            }
            imageTintList = ColorStateList.valueOf(
                binding.context.getAttrColor(
                    android.R.attr.textColorSecondary
                )
            )
        }
        if (rendering.currentRecordingStartedAtMs != null) {
            binding.recordingProgress.visibility = View.VISIBLE
            // A rendering during an ongoing recording finds the flag set and leaves the running
            // animation alone.
            if (!isAnimatingRecordProgress) {
                binding.recordingProgress
                    .animate()
                    .setDuration(10_000L)
                    .setInterpolator(LinearInterpolator())
                    .setUpdateListener {
                        // Fraction plus one, so at fraction 0.5 the bar shows 51.
                        binding.recordingProgress.progress =
                                (it.animatedFraction * 100).toInt() + 1
                    }
                    .start()
                isAnimatingRecordProgress = true
            }
        } else {
            // Cancelling the animation and clearing the flag lets the next recording start a fresh
            // ten-second animation.
            binding.recordingProgress.visibility = View.INVISIBLE
            binding.recordingProgress.animate().cancel()
            isAnimatingRecordProgress = false
        }

        // recordingScreen is non-null only when a recording exists, which drives whether the
        // playback panel is shown.
        rendering.recordingScreen?.let { player ->
            binding.recordingLayout.visibility = View.VISIBLE
            binding.recordingLength.text = player.recordingLengthMs.fromMsDurationToMinsSecsString()
            binding.playButton.setOnClickListener {
                player.onPlayClicked()
            }
            binding.deleteRecordingButton.setOnClickListener {
                player.onDeleteClicked()
            }

            // The animation restarts only for a new playback start time; repeated renderings with
            // the same start leave it running, and a null start changes nothing.
            if (
                player.playbackStartedAtMs != null
                && player.playbackStartedAtMs != playbackAnimationStartedAtMs
            ) {
                binding.playbackProgress
                    .animate()
                    .setDuration(player.recordingLengthMs)
                    .setInterpolator(LinearInterpolator())
                    .setUpdateListener {
                        // The duration equals the recording length, so for a 5000 ms recording at
                        // 2500 ms the fraction is 0.5 and progress is 50.
                        binding.playbackProgress.progress = (it.animatedFraction * 100).toInt()
                    }
                    .start()
                // Remembered so the next rendering with the same start time skips the restart
                // above.
                playbackAnimationStartedAtMs = player.playbackStartedAtMs!!
            }
        } ?: run {
            // With no recording, the playback state is cleared so a later recording's playback
            // starts a new animation from zero.
            binding.recordingLayout.visibility = View.INVISIBLE
            playbackAnimationStartedAtMs = null
            binding.playbackProgress.progress = 0
        }

        // control from workflow UI keeps the edit text and the rendering's signerName text in sync
        // in both directions.
        rendering.signerName.control(binding.signerName.editText)
    }

    /**
     * Each inflation creates a new runner, so init runs once per view and the animation fields
     * start fresh.
     */
    companion object : ViewFactory<VoicePodScreen> by LayoutRunner.bind(
        VoicePodScreenBinding::inflate,
        ::VoicePodLayoutRunner
    )
}
