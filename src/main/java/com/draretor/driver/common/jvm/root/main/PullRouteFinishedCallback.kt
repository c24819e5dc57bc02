/*
 * A shared callback that does nothing when invoked.
 */
package com.draretor.driver.common.jvm.root.main

internal object PullRouteFinishedCallback : () -> Unit {
  override fun invoke() {}
}
