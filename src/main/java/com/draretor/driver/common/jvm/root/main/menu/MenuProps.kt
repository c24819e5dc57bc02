/*
 * Groups everything the menu reads into one immutable value. manifest and latestLocation may be
 * null, so code reading them must handle their absence.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.draretor.driver.common.jvm.data.Location
import com.draretor.driver.common.jvm.data.domain.model.Preferences
import com.draretor.driver.common.jvm.data.domain.model.Queued
import com.draretor.driver.common.jvm.data.domain.model.config.Config
import com.draretor.driver.common.jvm.data.domain.model.route.Manifest
import com.draretor.driver.common.jvm.platform.Flavor
import com.draretor.driver.common.jvm.root.main.RoutePush

/**
 * As a data class, two props compare equal only when every field matches, including the whole
 * state and queuedActions lists.
 */
data class MenuProps(
    val state: List<MenuState>,
    val config: Config,
    val preferences: Preferences,
    val manifest: Manifest?,
    val flavor: Flavor,
    val queuedActions: List<Queued<RoutePush>>,
    val latestLocation: Location?,
    val triggerMessageSync: Boolean
)
