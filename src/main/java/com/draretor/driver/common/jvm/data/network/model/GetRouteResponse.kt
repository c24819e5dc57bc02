/*
 * Serializable route response holding a required driver and manifest details that may be null.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class GetRouteResponse(
    val driver: Driver,
    val manifestDetails: ManifestDetails?
)
