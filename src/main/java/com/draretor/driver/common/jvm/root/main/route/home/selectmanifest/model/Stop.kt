/*
 * Serializable record of one stop with its invoices, address and optional contact details.
 */
package com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.model

import kotlinx.serialization.Serializable

/**
 * Decoding fails if any field without a default is missing; absent nullable fields become null.
 */
@Serializable
data class Stop(
    val id: Long,
    val invoices: List<Invoice>,
    val name: String,
    val address: String,
    val ud_id: String? = null,
    val place: Int,
    val phone: String? = null,
    val client_notes: String? = null,
    val leg_length: Long
)
