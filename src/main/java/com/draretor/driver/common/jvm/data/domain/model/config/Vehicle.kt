/*
 * Serializable vehicle record; only lastOdometer may be null, while id and name are always
 * required.
 */
package com.draretor.driver.common.jvm.data.domain.model.config

import kotlinx.serialization.Serializable

@Serializable
data class Vehicle(val id: Long, val name: String, val lastOdometer: Long?)
