/*
 * Workflow view that runs continuous barcode decoding for every ZXing format, optionally beeps,
 * and passes each accepted code to the rendering's onScanned callback. The companion factory
 * builds the view and binds update, which copies beepOnScan and the callback from each rendering.
 * Attaching to a window makes a new tone generator if the old one was released, then resumes the
 * camera once permission is granted. Detaching pauses the camera and releases the tone generator.
 */
package com.draretor.driver.common.android.workflow

import android.Manifest
import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.draretor.driver.common.R
import com.draretor.driver.common.android.util.requestPermissionz
import com.draretor.driver.common.jvm.workflow.scanner.CameraScannerScreen
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.squareup.workflow1.ui.BuilderViewFactory
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.bindShowRendering
import kotlinx.coroutines.launch

class CameraScannerView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyle: Int = 0,
  defStyleRes: Int = 0
) : DecoratedBarcodeView(context, attributeSet, defStyle) {

  companion object : ViewFactory<CameraScannerScreen> by BuilderViewFactory(
    type = CameraScannerScreen::class,
    viewConstructor = { initialRendering, initialViewEnvironment, context, _ ->
      CameraScannerView(context).also { view ->
        view.bindShowRendering(initialRendering, initialViewEnvironment, view::update)
      }
    }
  ) {
    private const val DUPLICATE_DELAY = 2000
  }

  /**
   * The last accepted code and the time it was accepted, used to drop repeated reads of the same
   * barcode.
   */
  private var latestScan: String? = null
  private var latestScanAt: Long = 0
  private var beepOnScan = false
  private lateinit var callback: (String) -> Unit
  private var scanSound =
    ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME)
  /**
   * Set after release so that no tone is played on a released generator and a new one is made on
   * reattach.
   */
  private var scanSoundReleased = false

  init {
    setStatusText("")
    barcodeView.decoderFactory = DefaultDecoderFactory(BarcodeFormat.values().asList())
    decodeContinuous(object : BarcodeCallback {
      override fun barcodeResult(result: BarcodeResult) {
        val code = result.text
        // A different code is accepted at once, but the same code only after more than 2000 ms.
        // For example, a repeat 1500 ms after the last accepted read is dropped, while one at 2500
        // ms is accepted.
        if (latestScan != code || System.currentTimeMillis() - DUPLICATE_DELAY > latestScanAt) {
          latestScan = code
          latestScanAt = System.currentTimeMillis()
          if (beepOnScan && !scanSoundReleased) scanSound.startTone(93, 200)
          callback(code)
        }
      }

      override fun possibleResultPoints(resultPoints: List<ResultPoint>) {}
    })
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    if (scanSoundReleased) {
      scanSound = ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME)
      scanSoundReleased = false
    }
    // Both casts expect the view's context to wrap a FragmentActivity, or a ClassCastException is
    // thrown.
    with(context as ContextThemeWrapper) {
      val activity = baseContext as FragmentActivity
      activity.lifecycleScope.launch {
        // The camera starts only when the permission request reports success.
        if (activity.requestPermissionz(listOf(Manifest.permission.CAMERA), R.string.allow_camera))
          resume()
      }
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    pause()
    scanSound.release()
    scanSoundReleased = true
  }

  private fun update(rendering: CameraScannerScreen, viewEnvironment: ViewEnvironment) {
    beepOnScan = rendering.beepOnScan
    callback = rendering.onScanned
  }
}
