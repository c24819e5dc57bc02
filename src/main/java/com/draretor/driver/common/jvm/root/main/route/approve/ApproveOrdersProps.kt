/*
 * Bundles the manifest, settings and navigation app into one read-only input value for order
 * approval.
 */
package com.draretor.driver.common.jvm.root.main.route.approve

import com.draretor.driver.common.jvm.data.domain.model.config.Settings
import com.draretor.driver.common.jvm.data.domain.model.route.Manifest
import com.draretor.driver.common.jvm.platform.NavApp
import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, Manifest, Settings and NavApp must each be serializable too.
 */
@Serializable
data class ApproveOrdersProps(
    val manifest: Manifest,
    val settings: Settings,
    val navApp: NavApp,
)
