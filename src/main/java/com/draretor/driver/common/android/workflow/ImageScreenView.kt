/*
 * Builds an ImageView for ImageScreen renderings. On each rendering it opens the rendering's uri
 * through the content resolver and shows the decoded bitmap.
 */
package com.draretor.driver.common.android.workflow

import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import com.draretor.driver.common.jvm.workflow.ImageScreen
import com.squareup.workflow1.ui.BuilderViewFactory
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.bindShowRendering

object ImageScreenView : ViewFactory<ImageScreen> by BuilderViewFactory(
  ImageScreen::class,
  { initialRendering, initialViewEnvironment, contextForNewView, _ ->
    ImageView(contextForNewView).also { view ->
      view.bindShowRendering(initialRendering, initialViewEnvironment) { rendering, _ ->
        view.setImageBitmap(
          contextForNewView.contentResolver.openInputStream(Uri.parse(rendering.uri))
            ?.use { BitmapFactory.decodeStream(it) }
        )
      }
    }
  }
)
