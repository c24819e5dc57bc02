/*
 * Serializable states for picking a dealer: either waiting for a choice, or carrying the chosen
 * dealer's id.
 */
package com.draretor.driver.common.jvm.root.selectdealer

import kotlinx.serialization.Serializable

@Serializable
sealed class SelectDealerState {
    @Serializable
    object PromptingSelection : SelectDealerState()

    @Serializable
    data class Setting(
        val dealerId: Long
    ) : SelectDealerState()
}
