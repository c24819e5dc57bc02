/*
 * Input for one customer and pickup flag; photoUri is nullable.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.locationphoto

data class LocationPhotoProps(
   val customerId: Long,
   val isPickup: Boolean,
   val photoUri: String?
)
