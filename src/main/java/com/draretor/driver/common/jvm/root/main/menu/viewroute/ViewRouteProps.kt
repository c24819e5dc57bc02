/*
 * Input to the route view: the manifest and settings it is built from, with rearranging off unless
 * a caller enables it.
 */
package com.draretor.driver.common.jvm.root.main.menu.viewroute

import com.draretor.driver.common.jvm.data.domain.model.config.Settings
import com.draretor.driver.common.jvm.data.domain.model.route.Manifest

data class ViewRouteProps(
    val manifest: Manifest,
    val settings: Settings,
    val canRearrange: Boolean = false
)
