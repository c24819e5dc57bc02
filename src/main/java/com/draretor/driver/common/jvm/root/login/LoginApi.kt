/*
 * Retrofit interface for the driver login backend, where every call is a suspending GET. Several
 * calls share a path, and a flag query parameter tells them apart. Parameters named ignored
 * default to an empty string, so Retrofit still sends the bare key, such as login= on the login
 * request.
 */
package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.data.network.model.EligibilityResponse
import com.draretor.driver.common.jvm.data.network.model.LoginResponse
import com.draretor.driver.common.jvm.data.network.model.LookupDriverResponse
import com.draretor.driver.common.jvm.data.network.model.LookupVehicleResponse
import com.draretor.driver.common.jvm.data.network.model.ShouldCheckEligibilityResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface LoginApi {

    @GET("action/driver/dvir")
    suspend fun getEligibility(
        @Query("checkEligibility") ignored: String = ""
    ): EligibilityResponse

    @GET("action/driver/android")
    suspend fun getShouldCheckEligibility(
        @Query("shouldCheckEligibility") ignored: String = ""
    ): ShouldCheckEligibilityResponse

    /**
     * The leading slash resolves this path from the host root, while the dvir and android paths
     * above resolve relative to the base URL's path.
     */
    @GET("/action/driver/android")
    suspend fun login(
        @Query("forceLogin") force: Boolean,
        @Query("appVersion") appVersion: String,
        @Query("androidVersion") androidVersion: String,
        @Query("phoneBrand") phoneBrand: String,
        @Query("phoneModel") phoneModel: String,
        @Query("phoneNumber") phoneNumber: String,
        @Query("phoneId") phoneId: String,
        @Query("login") ignored: String = ""
    ): LoginResponse

    @GET("/action/driver/android")
    suspend fun acceptDisclaimer(
        @Query("acceptDisclaimer") ignored: String = ""
    )

    @GET("/action/driver/lookup")
    suspend fun lookupDriver(
        @Query("fmsUserId") fmsUserId: String
    ): LookupDriverResponse

    /**
     * Uses the same path as lookupDriver; the lookupVehicleBySSN flag tells the two requests
     * apart.
     */
    @GET("/action/driver/lookup")
    suspend fun lookupVehicle(
        @Query("fmsODBSSN") obd: String,
        @Query("lookupVehicleBySSN") ignored: String = ""
    ): LookupVehicleResponse

    /**
     * The token travels per call in the Authorization header, and the response is decoded as a
     * string-to-string map.
     */
    @GET("x/api/store_lookup")
    suspend fun lookupStores(
        @Header("Authorization") auth: String
    ): Map<String, String>
}
