/*
 * Moshi JSON record of one order's ID, acceptance flag and optional acceptance time.
 */
package com.draretor.approveorders

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApprovedOrderJson(
    val id: Int,
    val accepted: Boolean,
    val time_accepted: Long?
)
