/*
 * Shows an ID-scan task screen in which each of four buttons is visible only when the rendering
 * supplies its callback, and a click calls that callback. The scan button also opens an external
 * scanning app, or that app's store listing when it isn't installed. The companion object inflates
 * the binding and builds the runner.
 */
package com.draretor.driver.common.android.stop.task

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.databinding.IdScanTaskScreenBinding
import com.draretor.driver.common.jvm.root.main.route.stop.task.idscan.IdScanScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory

class IdScanLayoutRunner(
  private val binding: IdScanTaskScreenBinding
) : LayoutRunner<IdScanScreen> {
  override fun showRendering(
    rendering: IdScanScreen,
    viewEnvironment: ViewEnvironment
  ) {
    with(binding) {
      status.text = rendering.status.translate(context)
      with(idScanButton) {
        visibility = if (rendering.onLaunchIdScanClicked == null) View.GONE else View.VISIBLE
      }
      with(clearScanButton) {
        visibility = if (rendering.onClearClicked == null) View.GONE else View.VISIBLE
      }
      with(verifyManuallyButton) {
        visibility = if (rendering.onManuallyVerifyClicked == null) View.GONE else View.VISIBLE
      }
      with(cancelButton) {
        visibility = if (rendering.onCancelClicked == null) View.GONE else View.VISIBLE
      }
    }

    // These forced calls depend on the visibility rules above: a button whose callback is null is
    // GONE, so it can't be clicked while this rendering is shown.
    binding.clearScanButton.setOnClickListener {
      rendering.onClearClicked!!()
    }

    binding.cancelButton.setOnClickListener {
      rendering.onCancelClicked!!()
    }

    binding.verifyManuallyButton.setOnClickListener {
      rendering.onManuallyVerifyClicked!!()
    }

    binding.idScanButton.setOnClickListener {
      rendering.onLaunchIdScanClicked!!()
      // The rendering's callback runs before the external app is started, so the workflow is told
      // about the click even if the launch later fails.
      launchIdScan(binding.context)
    }
  }

  private fun launchIdScan(context: Context) {
    val intent = context.packageManager.getLaunchIntentForPackage("net.idscan.android.vsonline")
    // getLaunchIntentForPackage returns null when the package is missing or has no launchable
    // activity. NEW_TASK lets startActivity work from a context that isn't an activity.
    if (intent != null) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      context.startActivity(intent)
    } else {
      // As a fallback, open the store's details page for the same package. If no app handles this
      // intent, the exception is swallowed and the click has no further effect.
      val intent = Intent("android.intent.action.VIEW")
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      intent.setPackage("com.android.vending")
      intent.data = Uri.parse("market://details?id=net.idscan.android.vsonline")
      try {
        context.startActivity(intent)
      } catch (ex: Exception) {
        //No-op
      }
    }
  }

  companion object : ViewFactory<IdScanScreen> by LayoutRunner.bind(
    IdScanTaskScreenBinding::inflate,
    ::IdScanLayoutRunner
  )
}
