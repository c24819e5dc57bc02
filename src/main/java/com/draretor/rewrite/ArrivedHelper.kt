package com.draretor.rewrite

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.draretor.driver.DrareTorServer
import com.draretor.driver.ReportDelayDialog
import com.draretor.driver.ReportExpense
import com.draretor.driver.RouteBasedActivity
import com.draretor.driver.RouteMenuActivity
import com.draretor.driver.SkipStopDialog
import com.draretor.driver.ViewGPS
import com.draretor.driver.common.jvm.data.network.model.LoginResponse
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.pickupreturns.CreatePickup
import com.draretor.scanner.ScanPickups
import com.draretor.utilities.Utilities

/**
 * The bridge from the Java screens to the Kotlin stop screen: opens StopActivity for the current
 * stop, and turns its result codes into the Java screen or action each one asks for.
 */
object ArrivedHelper {
    const val REQUEST_CODE = 6969

    fun launch(activity: Activity) {
        activity.startActivityForResult(Intent(activity, StopActivity::class.java), REQUEST_CODE)
    }

    /**
     * Acts on a StopActivity result: a completed stop shows the screen for the route's new state,
     * every other code opens what the stop screen asked for.
     */
    fun handleResult(activity: RouteBasedActivity, resultCode: Int) {
        when (resultCode) {
            Activity.RESULT_OK -> activity.updateRouteState()
            StopActivity.RESULT_VIEW_ROUTE -> activity.showRoute(false)
            StopActivity.RESULT_VIEW_GPS -> activity.startActivity(Intent(activity, ViewGPS::class.java))
            StopActivity.RESULT_REPORT_EXPENSE -> activity.startActivity(
                Intent(activity, ReportExpense::class.java).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            )
            StopActivity.RESULT_SYNC_ROUTE -> activity.syncWithServer(true)
            StopActivity.RESULT_SCAN_PICKUPS -> activity.startActivity(Intent(activity, ScanPickups::class.java))
            StopActivity.RESULT_CREATE_PICKUP -> activity.startActivity(Intent(activity, CreatePickup::class.java))
            StopActivity.RESULT_DVIR -> Utilities.launchDVIRApp(activity, false)
            StopActivity.RESULT_SKIP_STOP -> SkipStopDialog.skipStop(activity, DrareTorServer.getCurrentStop(), null)
            StopActivity.REPORT_DELAY ->
                if (activity is RouteMenuActivity) activity.reportDelay(true)
                else ReportDelayDialog().promptForDelay(activity, null)
            StopActivity.VIEW_MESSAGES -> activity.showMessageScreen(false)
        }
    }

    /**
     * Takes the route off the driver on the server, then downloads the driver's route again.
     */
    fun unassignManifest(activity: RouteBasedActivity) {
        DrareTorServer.UnassignManifest(object : DrareTorServer.UnassignManifest.UnassignCallback {
            override fun onError(errorMessage: String) {
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show()
            }

            override fun onSuccess() {
                activity.syncWithServer(true)
            }
        }).execute()
    }

    /**
     * The login response as the Kotlin side's model, for its Config.
     */
    fun deserializeLoginResponse(json: String): LoginResponse =
        defaultJson.decodeFromString(LoginResponse.serializer(), json)
}
