/*
 * Display model for a break, with preformatted start and duration text and an end-break callback.
 */
package com.draretor.driver.common.jvm.root.main.menu.onbreak

import com.draretor.driver.common.jvm.root.main.summary.SummaryScreen

data class BreakScreen(
    val summaryScreen: SummaryScreen?,
    val startedAt: String,
    val duration: String,
    val onEndBreakClicked: () -> Unit,
)
