/*
 * Lists the menu states as a serializable enum; kotlinx.serialization encodes each constant by its
 * name, so renaming a constant breaks values that were already encoded.
 */
package com.draretor.driver.common.jvm.root.main.menu

import kotlinx.serialization.Serializable

@Serializable
enum class MenuState {
    REPORT_DELAY,
    VIEW_ROUTE,
    STARTING_BREAK,
    REPORT_EXPENSE,
    MESSAGES,
    SELECT_NEXT_STOP,
    REARRANGE_ROUTE,
    SKIP_STOP,
    VIEW_ACTIONS,
    VIEW_ELIGIBILITY,
    SCAN_IN_ORDERS,
    CREATE_PICKUP,
    DVIR,
    DATATRAC,
    LOCATION_PHOTO_PICKUP,
    LOCATION_PHOTO_DELIVERY,
    SUPPORT_FORM
}
