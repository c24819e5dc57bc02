/*
 * Declares the Retrofit endpoints used around stops: removing orders from a manifest, uploading a
 * location photo and posting task responses. Every call is a suspend function, so it must be run
 * from a coroutine.
 */
package com.draretor.rewrite

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface StopApi {

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path, while
     * the other endpoints start with a slash and resolve from the host root. The orderIds list is
     * sent as one repeated orderIds parameter per element.
     */
    @GET("action/driver/android")
    suspend fun removeOrdersFromManifest(
        @Query("pin") driverPin: String,
        @Query("rnmId") stopId: Long,
        @Query("orderIds") orderIds: List<Long>,
        @Query("skipReason.id") skipReasonId: Long,
        @Query("reason") skipReasonDescription: String,
        @Query("moveOrdersToUnassigned") ignored: String = "",
    ): Response<ResponseBody>

    /**
     * With no return type, Retrofit throws an HttpException on a non-2xx reply instead of
     * returning a Response. The pin travels as a header here but as a form field in the task
     * uploads.
     */
    @FormUrlEncoded
    @POST("/api/ee/driver/locationphoto")
    suspend fun uploadLocationPhoto(
        @Header("pin") driverPin: String,
        @Field("base64jpeg") base64image: String,
        @Field("customerId") customerId: Long,
        @Field("pickupPhoto") isPickupLocation: Boolean,
    )

    @FormUrlEncoded
    @POST("/api/ee/driver/task/1")
    suspend fun uploadResponse(
        @Field("data.delivery_order_id") orderId: Long,
        @Field("data.result_json") resultJson: String,
        @Field("data.processed") processed: Boolean,
        @Field("data.task_type_id") taskTypeId: Long,
        @Field("data.is_stop_level") isStopLevel: Boolean,
        @Field("data.is_pickup") isPickup: Boolean,
        @Field("data.task_description") taskDescription: String,
        @Field("data.driver_pin") driverPin: String,
    ): Response<ResponseBody>

    /**
     * Sends the same form fields as uploadResponse and differs only in the path it posts to.
     */
    @FormUrlEncoded
    @POST("/api/ee/driver/taskresponse")
    suspend fun uploadResponseAsync(
        @Field("data.delivery_order_id") orderId: Long,
        @Field("data.result_json") resultJson: String,
        @Field("data.processed") processed: Boolean,
        @Field("data.task_type_id") taskTypeId: Long,
        @Field("data.is_stop_level") isStopLevel: Boolean,
        @Field("data.is_pickup") isPickup: Boolean,
        @Field("data.task_description") taskDescription: String,
        @Field("data.driver_pin") driverPin: String,
    ): Response<ResponseBody>

}
