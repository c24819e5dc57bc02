package com.draretor.driver.common.android.platform

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

/**
 * Android does not pass the image Uri to be taken back in the result. This helper passes along our
 * Uri in the result instead.
 */
class TakePictureWithUriReturnContract : ActivityResultContract<Uri, Pair<Boolean, Uri>>() {
  private lateinit var imageUri: Uri

  override fun createIntent(context: Context, input: Uri): Intent {
    // Kept so parseResult can return this Uri, because the camera's result intent does not carry
    // it.
    imageUri = input
    return Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, input)
  }

  override fun parseResult(
    resultCode: Int,
    intent: Intent?
  ): Pair<Boolean, Uri> {
    // Success depends only on RESULT_OK; the returned intent is ignored.
    return (resultCode == Activity.RESULT_OK) to imageUri
  }

  /**
   * Null means no shortcut result, so the camera is always launched.
   */
  override fun getSynchronousResult(
      context: Context,
      input: Uri): SynchronousResult<Pair<Boolean, Uri>>?
  = null

}
