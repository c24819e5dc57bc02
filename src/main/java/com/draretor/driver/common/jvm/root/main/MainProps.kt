/*
 * Input bundle holding the starting config, the preferences, the build flavor and two optional
 * azuga values that may be null.
 */
package com.draretor.driver.common.jvm.root.main

import com.draretor.driver.common.jvm.data.domain.model.Preferences
import com.draretor.driver.common.jvm.data.domain.model.config.Config
import com.draretor.driver.common.jvm.platform.Flavor

data class MainProps(
  val initialConfig: Config,
  val preferences: Preferences,
  val flavor: Flavor,
  val azugaUser: String?,
  val azugaObd: String?
)
