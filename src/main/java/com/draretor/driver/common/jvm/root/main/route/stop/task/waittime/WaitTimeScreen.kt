/*
 * Elapsed wait duration and start/stop callbacks; a null callback is not offered.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.waittime

data class WaitTimeScreen(
    val durationMs: Long,
    val onStartClicked: (() -> Unit)?,
    val onStopClicked: (() -> Unit)?
)
