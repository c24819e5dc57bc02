/*
 * Result of taking a photo: Success carries a uri string and Failed carries nothing, so a when
 * over both needs no else branch.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.takephoto

sealed class TakePhotoOutput {

    data class Success(val uri: String) : TakePhotoOutput()

    object Failed : TakePhotoOutput()
}
