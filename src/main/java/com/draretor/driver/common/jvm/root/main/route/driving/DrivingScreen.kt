/*
 * Immutable rendering for one stop on the route, holding its contact and location details, drive
 * estimate, flags, embedded summary screen and click callbacks.
 */
package com.draretor.driver.common.jvm.root.main.route.driving

import com.draretor.driver.common.jvm.root.main.summary.SummaryScreen
import com.squareup.workflow1.ui.Compatible

data class DrivingScreen(
  val stopName: String,
  val stopAddress: String,
  val stopCustomerNotes: String?,
  val stopPhoneNumber: String?,
  val stopLat: Double,
  val stopLng: Double,
  val geofenceRadiusMeters: Double?,
  val estimatedDriveTime: String,
  val isDeparture: Boolean,
  val isFinalStop: Boolean,
  val hasTasks: Boolean,
  val summaryScreen: SummaryScreen,
  val onNavigateClicked: (() -> Unit)?,
  val onReportDelayClicked: () -> Unit,
  val onProgressRouteClicked: () -> Unit,
) : Compatible {

  /**
   * Workflow treats renderings with different keys as incompatible, so switching between departure
   * and en-route swaps the view instead of updating it in place.
   */
  override val compatibilityKey: String
    get() = if (isDeparture) "Depart" else "En route"
}
