/*
 * Input to manifest selection, made up only of the current Settings.
 */
package com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.workflow

import com.draretor.driver.common.jvm.data.domain.model.config.Settings

data class SelectManifestProps(
    val settings: Settings
)
