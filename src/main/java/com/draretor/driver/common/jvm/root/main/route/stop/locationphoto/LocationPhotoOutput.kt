/*
 * Results sent upward: either closed, or a photo's uri tagged with its pickup flag.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.locationphoto

sealed class LocationPhotoOutput {
   object Closed: LocationPhotoOutput()
   data class PhotoTaken(val uri: String, val isPickup: Boolean): LocationPhotoOutput()
}
