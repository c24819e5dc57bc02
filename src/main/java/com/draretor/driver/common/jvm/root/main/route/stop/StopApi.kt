/*
 * Declares the Retrofit suspend endpoints the driver app calls while at a stop, together with the
 * kotlinx.serialization types they send and receive. Several calls share the
 * "action/driver/android" path and are told apart only by an empty query or form flag. Requests
 * sent through jeffPizza wrap exactly one Pizza subtype. Its field is @Contextual, so the
 * serializer comes from the configured serializers module at runtime.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.root.main.route.stop.task.idscan.IdScanResponse
import com.draretor.driver.common.jvm.root.main.route.stop.task.returns.SearchOrdersResponse
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface StopApi {

    /**
     * A leading slash makes Retrofit resolve this path from the host root of the base URL, not
     * from the base URL's own path as the relative paths here do.
     */
    @GET("/api/ee/driver/locationphoto")
    suspend fun getLocationPhotoUrl(
        @Query("customerId") customerId: Long,
        @Query("pickupPhoto") isPickup: Boolean,
    ): String

    @GET("api/ee/driver/servicevehicles/{clientId}")
    suspend fun getStopVehicles(
        @Path("clientId") clientId: Long,
    ): List<Vehicle>

    // The empty flag parameter selects the action on the shared endpoint.
    @GET("action/driver/android")
    suspend fun searchOrders(
        @Query("invoice") invoice: String,
        @Query("includeDelivered") includeDelivered: Boolean,
        @Query("lookupOrders") lookupOrders: String = "",
    ): SearchOrdersResponse

    /**
     * With no return type, the response body is discarded; a non-2xx status surfaces as a thrown
     * HttpException.
     */
    @POST("action/driver/android")
    suspend fun jeffPizza(
        @Body pizzaBox: PizzaBox,
        @Query("cookJeffPizza") cookJeffPizza: String = "",
    )

    @PUT("api/ee/driver/idscan")
    suspend fun getIdScans(
    ): IdScanResponse

    /**
     * The indexed field names send a single details entry, so each call changes the quantity of
     * one item on the order.
     */
    @FormUrlEncoded
    @POST("action/driver/android")
    suspend fun updateItemQuantity(
        @Field("orderId") orderId: Long,
        @Field("details[0].id") itemId: Long,
        @Field("details[0].quantity") quantity: Long,
        @Field("updateDetailQuantities") updateDetailQuantities: String = "",
    )

    @GET("/api/ee/driver/gpc/lookup/return/{id}")
    suspend fun searchNapaItems(
        @Path("id") barcode: String,
    ): SearchNapaItemsResponse

    /**
     * The default of null lets a response that lacks this key decode to null instead of failing.
     */
    @Serializable
    data class SearchNapaItemsResponse(
        val DetailResponse: NapaItem? = null,
    )

    @Serializable
    data class NapaItem(
        val partNumber: String,
        val partDescription: String,
        val lineAbbrev: String,
        val packageQuantity: Double,
    )

    @Serializable
    data class Vehicle(
        val id: Long,
        val vehicle: String,
        val lastOdometer: Long? = null,
    )

    @Serializable
    data class PizzaBox(
        @Contextual
        val pizza: Pizza,
    ) {

        /**
         * Sealed, so a PizzaBox holds exactly one of the four operations below.
         */
        @Serializable
        sealed class Pizza {

            @Serializable
            data class CreateOrder(
                val manifestId: Long,
                val orderedById: Long,
                val sourceId: Long,
                val destinationId: Long,
                val pickupPointId: Long,
                val deliveryPointId: Long,
            ) : Pizza()

            @Serializable
            data class AddItemToOrder(
                val id: Long,
                val toppings: List<Topping>,
            ) : Pizza() {
                /**
                 * Adding identifies a part by part number and manufacturer, while the editing
                 * Topping below points at an existing detail by id.
                 */
                @Serializable
                data class Topping(
                    val partNumber: String,
                    val manufacturer: String?,
                    val quantity: Long,
                )
            }

            @Serializable
            data class EditItemQuantity(
                val id: Long,
                val toppings: List<Topping>,
            ) : Pizza() {
                @Serializable
                data class Topping(
                    val id: Long,
                    val quantity: Long,
                )
            }

            @Serializable
            data class EditInvoice(
                val id: Long,
                val invoice: String,
            ) : Pizza()
        }
    }
}
