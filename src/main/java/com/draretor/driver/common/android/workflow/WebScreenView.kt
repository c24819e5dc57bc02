/*
 * Supplies a workflow view factory that displays each WebScreen rendering as a plain Android
 * WebView built from the initial rendering only.
 */
package com.draretor.driver.common.android.workflow

import android.content.Context
import android.webkit.WebView
import com.draretor.driver.common.jvm.workflow.WebScreen
import com.squareup.workflow1.ui.BuilderViewFactory
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.bindShowRendering

/**
 * Delegating to BuilderViewFactory keys this factory to the WebScreen class, so it builds views
 * only for that type.
 */
object WebScreenView : ViewFactory<WebScreen> by BuilderViewFactory(
  type = WebScreen::class,
  viewConstructor = { initialRendering: WebScreen,
      initialViewEnvironment: ViewEnvironment,
      contextForNewView: Context,
      _ ->
    WebView(contextForNewView).apply {
      // Binding stores the rendering and environment on the view, which workflow UI requires.
      bindShowRendering(initialRendering, initialViewEnvironment) { webScreen, _ ->
        // Rendering updates are ignored.
      }
    }
  }
)
