/*
 * Dialog input: the manifest supplies stop options; settings decide whether addresses include
 * state and ZIP.
 */
package com.draretor.driver.common.jvm.root.main.menu.selectnextstop

import com.draretor.driver.common.jvm.data.domain.model.config.Settings
import com.draretor.driver.common.jvm.data.domain.model.route.Manifest

data class SelectNextStopProps(

    val manifest: Manifest,

    val settings: Settings,
)
