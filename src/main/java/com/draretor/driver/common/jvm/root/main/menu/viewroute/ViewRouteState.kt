/*
 * Holds the route view's current stop order and display flags, which kotlinx.serialization can
 * encode and decode.
 */
package com.draretor.driver.common.jvm.root.main.menu.viewroute

import kotlinx.serialization.Serializable

@Serializable
data class ViewRouteState(
    val currentStopOrdering: List<Long>,
    val showRearrangeModal: Boolean = false,
    val showUnsavedModal: Boolean = false,
    val renderStopsToggle: Boolean = false
)
