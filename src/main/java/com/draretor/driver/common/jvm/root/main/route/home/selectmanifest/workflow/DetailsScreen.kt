/*
 * Pairs a manifest's summary with its fetched details so that both travel together as one value.
 */
package com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.workflow

import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.model.ManifestDetails
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.model.ManifestSummary

data class DetailsScreen(
    val summary: ManifestSummary,
    val details: ManifestDetails
)
