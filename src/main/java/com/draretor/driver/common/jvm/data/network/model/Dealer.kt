/*
 * Serializable dealer record whose id and name must both be present when decoding.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
public data class Dealer(
    val dealerId: Long,
    val dealerName: String
)
