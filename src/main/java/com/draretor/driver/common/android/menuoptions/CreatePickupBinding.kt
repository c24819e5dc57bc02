/*
 * Wraps CreatePickupScreen renderings in a Compose view factory that passes each rendering and its
 * environment to takeScreen.
 */
package com.draretor.driver.common.android.menuoptions

import com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupScreen
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.compose.composeViewFactory

val CreatePickupBinding: ViewFactory<CreatePickupScreen> =
  composeViewFactory { v, e -> takeScreen(v, e) }
