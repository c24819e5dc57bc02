/*
 * Holds one manifest's summary for kotlinx.serialization, whose property names serve directly as
 * the serialized keys, and adds a mileage value computed from the optional meter estimate.
 */
package com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.model

import com.draretor.driver.common.jvm.util.fromMetersToMiles
import kotlinx.serialization.Serializable

@Serializable
data class ManifestSummary(
    val color: String? = null,
    val id: Int,
    val manifest_name: String,
    val n_orders: Int,
    val nstops: Int,
    val total_time: Int,
    val estimated_meters: Double? = null,
    val name: String? = null,
    val scheduled_time: Long? = null,
    val zone: String? = null
) {
    /**
     * Recomputed on each access and, having no backing field, left out of serialization; null
     * whenever estimated_meters is null.
     */
    val estimatedMiles: Double?
        get() = estimated_meters?.fromMetersToMiles()
}
