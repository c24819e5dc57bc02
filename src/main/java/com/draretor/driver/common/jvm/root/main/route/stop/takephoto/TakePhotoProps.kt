/*
 * Immutable input for taking a photo: an original-size flag and a file name.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.takephoto

data class TakePhotoProps(
    val useOriginalPhotoSize: Boolean,
    val fileName: String
)
