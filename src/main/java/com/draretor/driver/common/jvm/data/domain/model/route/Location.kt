/*
 * Immutable location record with coordinates, name and address parts that kotlinx.serialization
 * can encode and decode.
 */
package com.draretor.driver.common.jvm.data.domain.model.route

import kotlinx.serialization.Serializable

/**
 * Phone, city, state, street and zip may hold null; the other fields always carry a value.
 */
@Serializable
data class Location(
    val id: Long,
    val businessName: String,
    val lat: Double,
    val lon: Double,
    val phoneNumber: String?,
    val address: String,
    val city: String?,
    val state: String?,
    val street: String?,
    val zip: String?
)
