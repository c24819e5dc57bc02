/*
 * Lists the manifest's stops with an approval flag per order, lets the driver toggle approvals and
 * expansion from the menu, and posts the approvals to the server. Submission starts on a long
 * press of the done button, runs submitApprovals on the IO dispatcher, then returns to the main
 * thread to either sync or offer a retry. The progressDialog field is shared by done and
 * onDestroy. Destroying the activity cancels the coroutine scope.
 */
package com.draretor.approveorders

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.Menu
import android.widget.Button
import com.draretor.driver.DrareTorServer
import com.draretor.driver.R
import com.draretor.driver.RouteBasedActivity
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Because the scope is built on Dispatchers.IO, a bare launch here starts off the main thread.
 */
class ApproveOrdersActivity : RouteBasedActivity(), CoroutineScope by CoroutineScope(Dispatchers.IO) {
    private lateinit var stopsList: StopsList
    private lateinit var doneButton: Button
    internal var progressDialog: ProgressDialog? = null

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_approve_orders)
        val actionBar = actionBar!!
        actionBar.setTitle("Approve Orders")

        stopsList = findViewById(R.id.approve_orders_list)
        doneButton = findViewById(R.id.approve_button)

        stopsList.setStops(getStopsWithOrderApprovals())

        // Submission needs a long press, so a plain tap on the button does nothing.
        doneButton.setOnLongClickListener {
            showConfirmationDialog()
            true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.approve_orders_menu, menu)
        menu.findItem(R.id.select_all).setOnMenuItemClickListener {
            stopsList.toggleAllApproved()
            true
        }
        menu.findItem(R.id.expand_items).setOnMenuItemClickListener {
            stopsList.toggleItemsExpanded()
            true
        }
        menu.findItem(R.id.viewRoute).setOnMenuItemClickListener {
            showRoute(false)
            true
        }
        return super.onCreateOptionsMenu(menu)
    }

    private fun showConfirmationDialog() {
        // When every order is checked, submission starts at once; otherwise the driver must
        // confirm that unchecked invoices will be dropped.
        if (stopsList.isAllApproved()) {
            done()
        } else {
            AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_warning)
                    .setMessage("Invoices not checked will be removed from your route. Press OK to continue.")
                    .setPositiveButton("OK") { dialog, which -> done() }
                    .setNegativeButton("Cancel", null)
                    .show()
        }
    }

    internal fun done() {
        // A retry calls done again, so any dialog still showing is closed first and dialogs don't
        // stack.
        progressDialog?.dismiss()
        progressDialog = ProgressDialog.show(this, null, "Submitting approvals...")
        launch {
            val errorMessage = withContext(Dispatchers.IO) { submitApprovals() }
            // Dialogs and the sync must run on the main thread.
            withContext(Dispatchers.Main) {
                progressDialog?.dismiss()
                if (errorMessage == null) {
                    syncWithServer(false)
                } else {
                    AlertDialog.Builder(this@ApproveOrdersActivity)
                            .setTitle("Error submitting approvals")
                            .setMessage(errorMessage)
                            .setNegativeButton("Retry") { _,_ -> done() }
                            .setPositiveButton("Ok", null)
                            .show()
                }
            }
        }
    }

    /**
     * Returns null on success, or an error text taken from the server's reply or from a thrown
     * exception.
     */
    internal fun submitApprovals(): String? {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val jsonAdapter = moshi.adapter(DriverApproveOrderBeanEnvelope::class.java)
        val approvalTime = System.currentTimeMillis()

        // The same order can appear under several stops; only the first entry per ID is kept, so
        // order 7 listed at two stops is sent once. Orders whose approval is null are left out.
        val orders = stopsList.getStops().flatMap { it.orders }.filter { it.approved != null }.distinctBy { it.order.getID() }

        // The filter above guarantees approved is non-null. Every order carries the same
        // approvalTime.
        val orderData = orders.map { ApprovedOrderJson(it.order.getID(), it.approved!!, approvalTime)}
        val bean = DriverApproveOrderBean(orderData)
        val envelope = DriverApproveOrderBeanEnvelope(bean)
        val jsonBody = jsonAdapter.toJson(envelope).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val url = DrareTorServer.getBaseUrl().toHttpUrl().newBuilder()
                .addPathSegments("api/ee/driver/approveorder/1")
                .build()
        val request = Request.Builder()
                .url(url)
                .addHeader("Pin",DrareTorServer.getLastPin())
                .post(jsonBody)
                .build()
        try {
            OkHttpClient().newCall(request).execute().use { response ->
                val s = response.body?.string()
                // A reply with no errorMessage key gives null, which counts as success. An empty
                // or non-JSON body throws and is caught below.
                return JSONObject(s).optString("errorMessage", null)
            }
        } catch (e: java.lang.Exception) {
            // Some exceptions have no localized message, so toString is used instead.
            return e.localizedMessage ?: e.toString()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        progressDialog?.dismiss()
        // Cancelling stops a pending submission at its next suspension point, so its main-thread
        // step doesn't run after destroy.
        cancel()
    }

    companion object {
        // Orders pending acceptance start out approved; all others carry no approval.
        private fun getStopsWithOrderApprovals(): List<StopWithOrderApprovals> {
            // Each stop's deliveries come first, followed by its pickups, in one list.
            return DrareTorServer.getManifest().stops.map { stop ->
                StopWithOrderApprovals(stop,
                        (stop.deliveries + stop.pickups).map { order ->
                            OrderWithApproval(order, if (order.pendingAcceptance) true else null, false)
                        })
            }
        }
    }
}
