/*
 * Groups the route inputs into one immutable value with generated equality and copy; only
 * manifest, breakStartedAtMs and azugaObd may be null, while config, preferences and flavor must
 * always be supplied.
 */
package com.draretor.driver.common.jvm.root.main.route

import com.draretor.driver.common.jvm.data.domain.model.Preferences
import com.draretor.driver.common.jvm.data.domain.model.config.Config
import com.draretor.driver.common.jvm.data.domain.model.route.Manifest
import com.draretor.driver.common.jvm.platform.Flavor

data class RouteProps(
    val manifest: Manifest?,
    val config: Config,
    val breakStartedAtMs: Long?,
    val preferences: Preferences,
    val flavor: Flavor,
    val azugaObd: String?,
)
