/*
 * Serializable state holding the odometer text being entered; TextController needs a contextual
 * serializer registered at runtime.
 */
package com.draretor.driver.common.jvm.root.main.route.odometer

import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class OdometerState(
  @Contextual val entered: TextController,
)
