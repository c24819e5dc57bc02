/*
 * Holds a loading overlay's text and an optional cancel callback. A null callback offers no cancel
 * hook.
 */
package com.draretor.driver.common.jvm.workflow.loading

import com.draretor.driver.common.jvm.platform.LocalizedString

class LoadingScreen(
    val message: LocalizedString,
    val onCancelled: (() -> Unit)?
)
