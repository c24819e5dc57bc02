/*
 * Declares two GET calls to one driver endpoint: saving the chosen vehicle with an optional end
 * odometer, and checking whether a vehicle is available.
 */
package com.draretor.driver.common.jvm.root.selectvehicle

import retrofit2.http.GET
import retrofit2.http.Query

// The empty-valued query parameter selects the server-side action.
interface SelectVehicleApi {
    /**
     * Retrofit leaves out query parameters whose value is null, so a null odometer is not sent.
     */
    @GET("action/driver/android")
    suspend fun setVehicle(
        @Query("vehicleId") vehicleId: Long,
        @Query("endOdometer") odometer: Long?,
        @Query("saveVehicle") ignored: String = "",
    )

    @GET("action/driver/android")
    suspend fun isVehicleAvailable(
        @Query("vehicleId") vehicleId: Long,
        @Query("isVehicleAvailable") ignored: String = "",
    ): VehicleAvailabilityResponse
}
