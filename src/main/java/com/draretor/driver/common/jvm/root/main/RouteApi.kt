/*
 * Declares the Retrofit suspend calls the driver app uses to report route events, edit stops and
 * orders, upload photos and task results, and fetch route and customer data. Most calls post form
 * fields to one shared path, where an empty marker field (the `ignored` parameters, which callers
 * leave at their defaults) picks the action. The other calls use their own paths, and several send
 * JSON bodies built from the nested @Serializable classes at the end. Those @Body calls need the
 * Retrofit instance to have a converter that can write these types.
 */
package com.draretor.driver.common.jvm.root.main

import com.draretor.driver.common.jvm.data.network.ErrorResponse
import com.draretor.driver.common.jvm.data.network.model.GetRouteResponse
import com.draretor.driver.common.jvm.data.network.model.GpsDto
import com.draretor.driver.common.jvm.data.network.model.SplitPackageRequest
import com.draretor.driver.common.jvm.data.network.model.SupportEmail
import com.draretor.driver.common.jvm.data.network.model.TrackingOnlyStop
import com.draretor.driver.common.jvm.data.network.model.UploadReturnsResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Many calls share one endpoint; the action is chosen by sending an empty
 * field named after it (the `ignored` parameters).
 */
interface RouteApi {
    /**
     * Sends three marker fields, and `refreshRouteInfo` goes out as "1". Only this call on the
     * shared path declares a decoded result; the form-posting action calls there declare none.
     */
    @FormUrlEncoded
    @POST("action/driver/android")
    suspend fun getRoute(
        @Field("driverRouteStatus") ignored: String = "",
        @Field("gson") ignored1: String = "",
        @Field("refreshRouteInfo") ignored2: Int = 1
    ): GetRouteResponse

    /**
     * Uses query parameters instead of a form body, so the Boolean is sent as "true" or "false" in
     * the URL.
     */
    @GET("action/driver/android")
    suspend fun logout(
        @Query("logoutDueToEligibility") dueToEligibility: Boolean,
        @Query("goHome") ignored: String = ""
    )

    @FormUrlEncoded
    @POST("action/driver/android")
    suspend fun startRoute(
        @Field("utc") timestampMs: Long,
        @Field("vehicleId") vehicleId: Long?,
        @Field("startOdometer") odometer: Long?,
        @Field("lat") lat: Double?,
        @Field("lon") lon: Double?,
        @Field("geofenced") geofenced: Boolean,
        @Field("startRoute") ignored: String = ""
    )

    /**
     * Has the same fields as `arrive`; only the marker field tells the server whether the driver
     * is departing or arriving at the stop.
     */
    @FormUrlEncoded
    @POST("action/driver/android")
    suspend fun depart(
        @Field("rnmId") stopId: Long,
        @Field("lat") lat: Double?,
        @Field("lon") lon: Double?,
        @Field("geofenced") geofenced: Boolean,
        @Field("utc") timestampMs: Long,
        @Field("depart") ignored: String = ""
    )

    @FormUrlEncoded
    @POST("action/driver/android")
    suspend fun arrive(
        @Field("rnmId") stopId: Long,
        @Field("lat") lat: Double?,
        @Field("lon") lon: Double?,
        @Field("geofenced") geofenced: Boolean,
        @Field("utc") timestampMs: Long,
        @Field("arrive") ignored: String = ""
    )

    /**
     * Carries the end odometer next to the same position and time fields used when the route
     * starts.
     */
    @FormUrlEncoded
    @POST("action/driver/android")
    suspend fun finishRoute(
        @Field("rnmId") stopId: Long,
        @Field("endOdometer") odometer: Long?,
        @Field("lat") lat: Double?,
        @Field("lon") lon: Double?,
        @Field("geofenced") geofenced: Boolean,
        @Field("utc") timestampMs: Long,
        @Field("finishRoute") ignored: String = ""
    )

    /**
     * Retrofit repeats a List field once per element, so ids 7 and 9 become
     * `orderIds=7&orderIds=9`, and an empty list sends no `orderIds` at all. Each entry of
     * `noteChanges` becomes its own form field, named by its key.
     */
    @FormUrlEncoded
    @POST("action/driver/android")
    suspend fun completeOrders(
        @Field("orderIds") orderIds: List<Long>,
        @FieldMap noteChanges: Map<String, String>,
        @Field("pickingUp") isPickups: Boolean,
        @Field("utc") timestampMs: Long,
        @Field("completeOrders") ignored: String = ""
    )

    /**
     * Dotted names such as `skipReason.id` are sent literally as the form key.
     */
    @FormUrlEncoded
    @POST("action/driver/android")
    suspend fun removeOrdersFromManifest(
        @Field("rnmId") stopId: Long,
        @Field("orderIds") orderIds: List<Long>,
        @Field("skipReason.id") skipReasonId: Long,
        @Field("reason") skipReasonDescription: String,
        @Field("moveOrdersToUnassigned") ignored: String = ""
    )

    /**
     * A null `skipReasonId` is left out, while `skipDesc` is always sent, even when empty.
     */
    @FormUrlEncoded
    @POST("action/driver/android")
    suspend fun removeStop(
        @Field("rnmId") stopId: Long,
        @Field("skipReasonId") skipReasonId: Long?,
        @Field("skipDesc") skipComments: String,
        @Field("utc") timestampMs: Long,
        @Field("removeStop") ignored: String = ""
    )

    /**
     * Because `encoded = true`, the new stop order string is written into the body unchanged, so
     * the caller must pass text that is already form-encoded.
     */
    @FormUrlEncoded
    @POST("action/driver/android")
    suspend fun reorderStops(
        @Field("manifestId") manifestId: Long,
        @Field("rnmId") currentStopId: Long,
        @Field(value = "newRnmOrder", encoded = true) newOrderedStopIdsWithoutStartAndFinish: String,
        @Field("utc") timestampMs: Long,
        @Field("skipReasonId") skipReasonId: Long?,
        @Field("skipDesc") skipComments: String?,
        @Field("reorderStops") ignored: String = "",
    )

    /**
     * Sends a JSON body, but still picks the action with an empty `add` query parameter on its own
     * path.
     */
    @POST("action/driver/android/pickupstop")
    suspend fun createPickup(
        @Body body: CreatePickupBody,
        @Query("add") ignored: String = "",
    )

    /**
     * Expects the wrapped shape `{"data":{"orders":[...]}}`, built from the envelope classes
     * below.
     */
    @POST("api/ee/driver/approveorder/1")
    suspend fun approveOrders(
        @Body body: OrderApprovalsDataEnvelope
    )

    /**
     * @param base64image JPEG data in base64 form
     */
    @FormUrlEncoded
    @POST("/api/ee/driver/locationphoto")
    suspend fun uploadLocationPhoto(
        @Field("base64jpeg") base64image: String,
        @Field("customerId") customerId: Long,
        @Field("pickupPhoto") isPickup: Boolean,
        @Field("lat") lat: Double?,
        @Field("lon") lon: Double?,
    )

    /**
     * The leading slash resolves the path against the host root and drops any path in the base
     * URL. Returning `Response<ResponseBody>` means an error status does not throw, so the caller
     * must check the status and close the body.
     */
    @FormUrlEncoded
    @POST("/api/ee/driver/task/1")
    suspend fun uploadTaskResponse(
        @Field("data.delivery_order_id") orderId: Long,
        @Field("data.result_json") resultJson: String,
        @Field("data.processed") processed: Boolean,
        @Field("data.task_type_id") taskTypeId: Long,
        @Field("data.is_stop_level") isStopLevel: Boolean,
        @Field("data.is_pickup") isPickup: Boolean,
        @Field("data.task_description") taskDescription: String,
        @Field("data.driver_pin") driverPin: String,
        @Field("data.lat") lat: Double?,
        @Field("data.lon") lon: Double?,
    ): Response<ResponseBody>

    /**
     * Takes the same fields as `uploadTaskResponse` but posts them to the `taskresponse` path.
     */
    @FormUrlEncoded
    @POST("/api/ee/driver/taskresponse")
    suspend fun uploadTaskResponseAsync(
        @Field("data.delivery_order_id") orderId: Long,
        @Field("data.result_json") resultJson: String,
        @Field("data.processed") processed: Boolean,
        @Field("data.task_type_id") taskTypeId: Long,
        @Field("data.is_stop_level") isStopLevel: Boolean,
        @Field("data.is_pickup") isPickup: Boolean,
        @Field("data.task_description") taskDescription: String,
        @Field("data.driver_pin") driverPin: String,
        @Field("data.lat") lat: Double?,
        @Field("data.lon") lon: Double?,
    ): Response<ResponseBody>

    /**
     * Posts to the same path as `uploadTaskResponse` without position fields. The body is decoded
     * into `UploadReturnsResponse`, so here an error status throws instead of being returned.
     */
    @FormUrlEncoded
    @POST("/api/ee/driver/task/1")
    suspend fun uploadReturnsResponse(
        @Field("data.delivery_order_id") orderId: Long,
        @Field("data.result_json") resultJson: String,
        @Field("data.processed") processed: Boolean,
        @Field("data.task_type_id") taskTypeId: Long,
        @Field("data.is_stop_level") isStopLevel: Boolean,
        @Field("data.is_pickup") isPickup: Boolean,
        @Field("data.task_description") taskDescription: String,
        @Field("data.driver_pin") driverPin: String,
    ): UploadReturnsResponse

    /**
     * Puts the manifest id into the URL path, as in `api/ee/driver/manifest/42`, and sends no
     * body.
     */
    @DELETE("api/ee/driver/manifest/{id}")
    suspend fun unassignRoute(
        @Path("id") manifestId: Long
    )

    /**
     * Uses a separate path with no marker field; `duration` and `timeRecorded` are both in
     * milliseconds.
     */
    @FormUrlEncoded
    @POST("action/driver/android/unexpected")
    suspend fun unplannedStop(
        @Field("manifestId") manifestId: Long,
        @Field("clientId") clientId: Long,
        @Field("lat") lat: Double?,
        @Field("lon") lon: Double?,
        @Field("duration") durationMs: Long,
        @Field("timeRecorded") timestampMs: Long,
        @Field("active") isActive: Boolean
    )

    /**
     * Sends a whole-minute delay along with an Int reason id and a free-text comment.
     */
    @FormUrlEncoded
    @POST("action/driver/android")
    suspend fun reportDelay(
        @Field("rnmId") stopId: Long,
        @Field("delayReasonId") reasonId: Int,
        @Field("delayDesc") comment: String,
        @Field("minutes") minutes: Int,
        @Field("utc") timestampMs: Long,
        @Field("delay") ignored: String = ""
    )

    /**
     * Every field except the type and timestamp may be null and is then left out, so one call can
     * carry a fuel entry or a simpler expense.
     */
    @FormUrlEncoded
    @POST("action/driver/android")
    suspend fun reportExpense(
        @Field("expenseTypeId") expenseTypeId: Long,
        @Field("expenseAccountId") expenseAccountId: Long?,
        @Field("total") total: Double?,
        @Field("manifestId") manifestId: Long?,
        @Field("vehicleId") vehicleId: Long?,
        @Field("vehicleNumber") vehicleNumber: Long?,
        @Field("units") units: Double?,
        @Field("costPerUnit") ppu: Double?,
        @Field("odometer") odometer: Long?,
        @Field("utc") timestampMs: Long,
        @Field("reportExpense") ignored: String = ""
    )

    /**
     * With a null `stopId`, only the odometer reading and marker are posted.
     */
    @FormUrlEncoded
    @POST("action/driver/android")
    suspend fun recordOdometer(
        @Field("rnmId") stopId: Long?,
        @Field("odometer") odometer: Long,
        @Field("recordOdometer") ignored: String = ""
    )

    /**
     * Either id may be null and is then left out; `paid` is always sent.
     */
    @FormUrlEncoded
    @POST("action/driver/android")
    suspend fun startBreak(
        @Field("rnmId") stopId: Long?,
        @Field("manifestId") manifestId: Long?,
        @Field("paid") isPaid: Boolean,
        @Field("utc") timestampMs: Long,
        @Field("startBreak") ignored: String = ""
    )

    /**
     * Uses the same ids as `startBreak`, but without the paid flag.
     */
    @FormUrlEncoded
    @POST("action/driver/android")
    suspend fun endBreak(
        @Field("rnmId") stopId: Long?,
        @Field("manifestId") manifestId: Long?,
        @Field("utc") timestampMs: Long,
        @Field("endBreak") ignored: String = ""
    )

    /**
     * Posts the lookup text with an empty `lookupAllClients` marker and decodes the `suggestions`
     * list.
     */
    @FormUrlEncoded
    @POST("action/driver/android/adhocroute")
    suspend fun searchCustomers(
        @Field("lookupName") query: String,
        @Field("lookupAllClients") ignored: String = ""
    ): SearchCustomersResponse

    /**
     * Sends the password in the form body and decodes a single `message` string from the reply.
     */
    @FormUrlEncoded
    @POST("api/ee/driver/securelink")
    suspend fun checkDatatracPassword(
        @Field("password") password: String,
    ): CheckDatatracPasswordResponse

    /**
     * Declares no result, so the reply body is not decoded.
     */
    @FormUrlEncoded
    @POST("api/ee/driver/password")
    suspend fun setDatatracPassword(
        @Field("password") password: String,
    )


    /**
     * Decodes even a successful reply as `ErrorResponse`.
     */
    @POST("v10/support/email")
    suspend fun emailSupport(
        @Body body: SupportEmail
    ): ErrorResponse

    /**
     * Serialises the list as a JSON array, so several fixes go in one request and an empty list
     * sends `[]`.
     */
    @POST("v10/gps")
    suspend fun logLocation(
        @Body body: List<GpsDto>
    )

    @POST("v10/driver_action/split_packages")
    suspend fun splitPackagesToNewOrder(
        @Body body: SplitPackageRequest
    )

    @POST("v10/driver_action/tracking_only/stop")
    suspend fun trackingOnlyStop(
        @Body body: TrackingOnlyStop
    )

    @Serializable
    data class CreatePickupBody(
        @SerialName("source.id")
        val sourceBusinessId: Long,
        val manifestId: Long,
        @SerialName("orders")
        val items: List<CreatePickupItem>,
        val timePickedUp: Long = System.currentTimeMillis(),
    ) {
        // Maps local names to the server's keys, for example `lastStopId` to `deliveryPoint` and
        // `returnComments` to `returnReasonDescription`.
        @Serializable
        data class CreatePickupItem(
            @SerialName("destId")
            val lastStopBusinessId: Long,
            @SerialName("deliveryPoint")
            val lastStopId: Long,
            val partNumber: String,
            val description: String?,
            val quantity: Long,
            val lineCode: String?,
            val orderedById: Long?,
            @SerialName("returnReason.id")
            val returnReasonId: Long,
            @SerialName("returnReasonDescription")
            val returnComments: String?,
        )
    }

    /**
     * The snake_case property name is used directly as the JSON key `time_accepted`.
     */
    @Serializable
    data class OrderApproval(
        val id: Long,
        val accepted: Boolean,
        val time_accepted: Long,
    )

    /**
     * Holds the approvals under `orders`; `OrderApprovalsDataEnvelope` then wraps it under `data`.
     */
    @Serializable
    data class OrderApprovalsEnvelope(
        val orders: List<OrderApproval>
    )

    @Serializable
    data class OrderApprovalsDataEnvelope(
        val data: OrderApprovalsEnvelope
    )

    @Serializable
    data class SearchCustomersResponse(
        val suggestions: List<SearchedCustomer>
    ) {
        /**
         * Every field but `id` defaults to null, so a suggestion that lacks them still decodes,
         * while one without `id` makes decoding fail.
         */
        @Serializable
        data class SearchedCustomer(
            val id: Long,
            val name: String? = null,
            val address: String? = null,
            val city: String? = null,
            val state: String? = null,
            val zip: String? = null,
        )
    }

    /**
     * Holds the only field this class decodes from the reply.
     */
    @Serializable
    data class CheckDatatracPasswordResponse(
        val message: String,
    )
}
