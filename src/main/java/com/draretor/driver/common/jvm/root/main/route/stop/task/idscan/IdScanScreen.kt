/*
 * Immutable screen model holding a localized status and four click handlers, each of which may be
 * null.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.idscan

import com.draretor.driver.common.jvm.platform.LocalizedString

data class IdScanScreen(
    val status: LocalizedString,
    val onLaunchIdScanClicked: (() -> Unit)?,
    val onManuallyVerifyClicked: (() -> Unit)?,
    val onCancelClicked: (() -> Unit)?,
    val onClearClicked: (() -> Unit)?,
)
