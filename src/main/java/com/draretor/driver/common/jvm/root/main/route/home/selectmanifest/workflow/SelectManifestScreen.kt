/*
 * State for the manifest list view: the entries, whether a refresh is running, the name filter
 * text and the refresh callback.
 */
package com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.workflow

import com.draretor.driver.common.jvm.ui.ManifestSummaryScreen
import com.squareup.workflow1.ui.TextController

data class SelectManifestScreen(
    val summaries: List<ManifestSummary>,
    val isRefreshingSummaries: Boolean,
    val nameFilter: TextController,
    val onRefreshSummaries: () -> Unit
) {

    /**
     * This is a different type from the model ManifestSummary, and it pairs an id and its display
     * with view and select callbacks.
     */
    data class ManifestSummary(
        val id: Int,
        val summary: ManifestSummaryScreen,
        val onViewDetailsClicked: () -> Unit,
        val onSelectClicked: () -> Unit
    )
}
