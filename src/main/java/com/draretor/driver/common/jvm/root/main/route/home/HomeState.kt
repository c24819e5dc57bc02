/*
 * Closed set of five serializable states: idle, an error carrying a throwable, and selecting a
 * manifest, vehicle or dealer.
 */
package com.draretor.driver.common.jvm.root.main.route.home

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
sealed class HomeState {
    @Serializable
    object Idling: HomeState()

    @Serializable
    data class Error(@Contextual val error: Throwable): HomeState()

    @Serializable
    object SelectingManifest: HomeState()

    @Serializable
    object SelectingVehicle: HomeState()

    @Serializable
    object SelectingDealer: HomeState()
}
