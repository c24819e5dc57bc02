/*
 * Renders a CollectSignatureScreen as an invoice list, a name sub-screen, an optional disclaimer
 * and a signature pad. When a signature is finished, the pad bitmap is written to a timestamped
 * file under the cache signatures directory. The previous signatureUri file is then deleted and
 * the new URI is reported through onSigned. Clearing deletes the stored file and calls
 * onClearSignatureClicked. An attach listener requests user landscape and pan input mode while the
 * view is attached and restores both on detach, skipping both steps during configuration changes.
 */
package com.draretor.driver.common.android.stop.task

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.net.toFile
import androidx.core.net.toUri
import com.draretor.driver.common.android.list.TextItem
import com.draretor.driver.common.android.util.addDividers
import com.draretor.driver.common.android.util.compressTo
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.disableItemChangeAnimations
import com.draretor.driver.common.android.util.toBitmap
import com.draretor.driver.common.databinding.CollectSignatureTaskScreenBinding
import com.draretor.driver.common.jvm.root.main.route.stop.task.collectsignature.CollectSignatureScreen
import com.github.gcacace.signaturepad.views.SignaturePad
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.xwray.groupie.GroupieAdapter
import java.io.File

class CollectSignatureLayoutRunner(
  private val binding: CollectSignatureTaskScreenBinding
) : LayoutRunner<CollectSignatureScreen> {

  /**
   * Compared against Build.DEVICE once per runner; it controls the orientation lock, clearing on
   * rotation, restoring the signature and the rotation warning.
   */
  private val isPanasonicFZS1 = Build.DEVICE == "FZ-S1"

  init {
    // Landscape and pan mode while the signature screen is shown, except on the Panasonic FZ-S1
    binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
      override fun onViewAttachedToWindow(v: View) {
        val context = v.context as Activity
        if (!isPanasonicFZS1 && !context.isChangingConfigurations) {
          context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
          context.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
      }

      override fun onViewDetachedFromWindow(v: View) {
        val context = v.context as Activity
        // On isPanasonicFZS1 devices a detach caused by a configuration change clears the pad. On
        // other devices such a detach keeps the landscape request in place.
        if (isPanasonicFZS1 && context.isChangingConfigurations) {
          binding.signaturePad.clear()
        } else if (!context.isChangingConfigurations) {
          context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
          context.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        // The listener removes itself, so it handles only the first detach of this view.
        binding.root.removeOnAttachStateChangeListener(this)
      }
    })
    binding.invoicesList.addDividers()
    binding.invoicesList.disableItemChangeAnimations()
    // This adapter is created once here; showRendering casts back to GroupieAdapter, so another
    // adapter type would throw ClassCastException.
    binding.invoicesList.adapter = GroupieAdapter()
  }

  /**
   * Listeners are rebound on every rendering, so they always see the latest signatureUri and
   * callbacks.
   */
  override fun showRendering(rendering: CollectSignatureScreen, viewEnvironment: ViewEnvironment) {
    (binding.invoicesList.adapter as GroupieAdapter)
        .updateAsync(rendering.invoices.map(::TextItem))

    binding.collectName.update(rendering.collectNameScreen, viewEnvironment)

    if (rendering.signatureDisclaimer.isNullOrBlank()) {
      binding.signatureText.visibility = View.GONE
    } else {
      binding.signatureText.text = rendering.signatureDisclaimer
      binding.signatureText.visibility = View.VISIBLE
    }

    binding.clear.setOnClickListener {
      binding.signaturePad.clear()
    }

    // A stored signature is loaded only into an empty pad, outside a configuration change, and
    // either on isPanasonicFZS1 or in a non-portrait orientation. For example, a portrait
    // non-isPanasonicFZS1 device leaves the pad empty.
    rendering.signatureUri?.let { uri ->
      if (binding.signaturePad.isEmpty) {
        val context = binding.context as Activity
        if (!context.isChangingConfigurations && (isPanasonicFZS1 || context.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT)) {
          binding.signaturePad.signatureBitmap = Uri.parse(uri).toBitmap(binding.context)
        }
      }
    } ?: run {
      // With no stored URI, any strokes still on the pad are wiped so the view matches the state.
      if (!binding.signaturePad.isEmpty) {
        binding.signaturePad.clear()
      }
    }
    binding.signaturePad.setOnSignedListener(object : SignaturePad.OnSignedListener {
      override fun onStartSigning() {
      }

      override fun onSigned() {
        val directory = File(binding.context.cacheDir, SIGNATURES_DIR)
        directory.mkdirs()
        val file = File(
            directory,
            "${System.currentTimeMillis()}"
        ).toUri()

        binding.context.contentResolver
            .openOutputStream(file)!!
            .use {
              // Passes 25 * 1024 = 25600 together with the stream.
              binding.signaturePad.signatureBitmap.compressTo(25 * 1024L, it)
            }

        // The old file is deleted only after the new one is written, so a failed write leaves it
        // in place.
        rendering.signatureUri?.toUri()
            ?.toFile()
            ?.delete()

        rendering.onSigned(file.toString())
      }

      override fun onClear() {
        rendering.signatureUri?.toUri()
            ?.toFile()
            ?.delete()

        rendering.onClearSignatureClicked()
      }
    })
    binding.rotationWarningText.visibility = if (isPanasonicFZS1 && rendering.signatureUri != null) View.VISIBLE else View.GONE
  }

  companion object : ViewFactory<CollectSignatureScreen> by LayoutRunner.bind(
      CollectSignatureTaskScreenBinding::inflate,
      ::CollectSignatureLayoutRunner
  ) {
    /**
     * Resolved relative to cacheDir, so the directory is cacheDir/signatures.
     */
    private const val SIGNATURES_DIR = "signatures/"
  }
}
