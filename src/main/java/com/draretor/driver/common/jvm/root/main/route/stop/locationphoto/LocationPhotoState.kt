/*
 * Serializable closed set of location photo states; only Taking and Viewing carry data.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.locationphoto

import kotlinx.serialization.Serializable

/**
 * Sealed, so exhaustive when expressions must handle all five cases.
 */
@Serializable
sealed class LocationPhotoState {
    @Serializable
    object RetrievingUrl: LocationPhotoState()

    @Serializable
    object NoPhoto: LocationPhotoState()

    @Serializable
    object ErrorRetrieving: LocationPhotoState()

    @Serializable
    data class Taking(val timestamp: String): LocationPhotoState()

    @Serializable
    data class Viewing(val uri: String): LocationPhotoState()
}
