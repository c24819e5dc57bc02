/*
 * Pairs a dealer id with a dealer name as an immutable value.
 */
package com.draretor.driver.common.jvm.data.network.model

data class Location(
    val dealerId: Int,
    val dealerName: String,
)
