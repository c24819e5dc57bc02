/*
 * Serializable pairing of a localized confirmation message with the ComplexSelectItemsOutput it
 * carries.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.complexselectitems

import com.draretor.driver.common.jvm.platform.LocalizedString
import kotlinx.serialization.Serializable

@Serializable
data class ConfDialog(
    val confText: LocalizedString,
    val confOutput: ComplexSelectItemsOutput,
)
