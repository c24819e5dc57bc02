/*
 * Supplies the toolbar container's appearance for each flavor and screen: a logo drawable for two
 * flavors, a flat toolbar over the stop screen, and drawable IDs for a fixed set of icons.
 */
package com.draretor.driver

import com.draretor.driver.common.android.workflow.ToolbarContainer
import com.draretor.driver.common.jvm.platform.Flavor
import com.draretor.driver.common.jvm.root.main.route.stop.StopScreen
import com.draretor.driver.common.jvm.ui.Icon

object DriverToolbarVisuals : ToolbarContainer.Visuals {
  /**
   * Any flavor other than these two yields null instead of a drawable ID.
   */
  override fun getLogoResId(flavor: Flavor): Int? =
    when (flavor) {
      Flavor.OREILLY -> R.drawable.oreillys
      Flavor.OES -> R.drawable.oes_black
      else -> null
    }

  /**
   * Only StopScreen gets an elevation of 0; every other child, whatever its type, gets 12.
   */
  override fun getElevationFor(child: Any): Float = when (child) {
    is StopScreen -> 0f
    else -> 12f
  }

  /**
   * The parameter is Any, so a value that is not an Icon, or an Icon not listed below, reaches the
   * else branch and throws IllegalArgumentException.
   */
  override fun getResIdFor(icon: Any): Int = when (icon) {
    Icon.LOGOUT -> R.drawable.ic_action_logout
    Icon.REFRESH -> R.drawable.ic_action_refresh
    Icon.BACK -> R.drawable.ic_arrow_back
    Icon.VOLUME_OFF -> R.drawable.ic_volume_off
    Icon.VOLUME_ON -> R.drawable.ic_volume_on
    Icon.EXPAND -> R.drawable.ic_expand
    Icon.COLLAPSE -> R.drawable.ic_collapse
    Icon.PICKUP_LOCATION_PHOTO -> R.drawable.ic_pickup_location_photo
    Icon.DELIVERY_LOCATION_PHOTO -> R.drawable.ic_delivery_location_photo
    Icon.CHECK -> R.drawable.ic_check
    Icon.MESSAGES -> R.drawable.ic_chat_bubble_outline
    Icon.SELECT_ALL -> R.drawable.ic_select_all
    Icon.EDIT -> R.drawable.ic_edit
    else -> throw IllegalArgumentException()
  }
}
