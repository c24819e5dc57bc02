/*
 * Binds the disclaimer screen rendering to its inflated layout, which needs no per-rendering
 * updates.
 */
package com.draretor.driver.login

import com.draretor.driver.R
import com.draretor.driver.common.jvm.root.login.DisclaimerScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewFactory

object DisclaimerLayoutRunner : ViewFactory<DisclaimerScreen> by LayoutRunner.bindNoRunner(
  R.layout.disclaimer
)
