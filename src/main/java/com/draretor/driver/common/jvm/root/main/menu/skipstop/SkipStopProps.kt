package com.draretor.driver.common.jvm.root.main.menu.skipstop

import com.draretor.driver.common.jvm.data.domain.model.config.Settings
import com.draretor.driver.common.jvm.data.domain.model.config.SkipReason
import com.draretor.driver.common.jvm.data.domain.model.route.Manifest

/**
 * The stop being skipped is the manifest's current stop; skipReasons may be empty.
 */
data class SkipStopProps(
    val manifest: Manifest,
    val skipReasons: List<SkipReason>,
    val settings: Settings,
)
