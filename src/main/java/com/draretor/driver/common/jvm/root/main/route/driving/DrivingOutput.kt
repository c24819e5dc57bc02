/*
 * Requests a driving step reports upward. Depart and arrive each carry a geofenced flag, and the
 * other two carry no data.
 */
package com.draretor.driver.common.jvm.root.main.route.driving

sealed interface DrivingOutput {
    data class DepartRequested(val geofenced: Boolean) : DrivingOutput
    data class ArriveRequested(val geofenced: Boolean) : DrivingOutput
    object ReturnToTasksRequested : DrivingOutput
    object ReportDelayRequested : DrivingOutput
}
