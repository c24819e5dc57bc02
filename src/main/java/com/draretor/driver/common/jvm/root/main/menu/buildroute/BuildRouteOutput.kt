/*
 * The two results the build-route flow can report: cancelled or finished.
 */
package com.draretor.driver.common.jvm.root.main.menu.buildroute

sealed interface BuildRouteOutput {
  object Cancelled: BuildRouteOutput
  object Finished: BuildRouteOutput
}
