/*
 * Serializable state holding the current TakePhotoStep and a rerunTrigger string.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.takephoto

import kotlinx.serialization.Serializable

@Serializable
data class TakePhotoState(val step: TakePhotoStep, val rerunTrigger: String)
