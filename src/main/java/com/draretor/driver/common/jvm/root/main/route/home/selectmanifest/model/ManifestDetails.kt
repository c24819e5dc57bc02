/*
 * Serializable record of one manifest, holding its stops, order count, total time and optional
 * name, schedule and zone.
 */
package com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.model

import kotlinx.serialization.Serializable

/**
 * The nullable fields default to null, so decoding accepts input that omits them.
 */
@Serializable
data class ManifestDetails(
    val id: Int,
    val manifest_name: String,
    val n_orders: Int,
    val stops: List<Stop>,
    val total_time: Int,
    val name: String? = null,
    val scheduled_time: Long? = null,
    val zone: String? = null
)
