/*
 * Input for the build-route flow. A null manifestId builds a new ad-hoc route instead of merging
 * into a manifest.
 */
package com.draretor.driver.common.jvm.root.main.menu.buildroute

import com.draretor.driver.common.jvm.data.domain.model.config.Config
import com.draretor.driver.common.jvm.platform.Flavor

data class BuildRouteProps(
  val manifestId: Long?,
  val flavor: Flavor,
  val scannerModule: String,
  val headlessDispatchModule: Config.HeadlessDispatchModule
)
