package com.draretor.driver.common.jvm.root.selectdealer

import retrofit2.http.GET
import retrofit2.http.Query

interface SelectDealerApi {

    /**
     * Suspending call; network and HTTP failures are thrown rather than returned.
     */
    @GET("action/driver/android")
    suspend fun setDealer(
        @Query("dealerId") dealerId: Long,
        // Only sent to mark the request; its value is not used.
        @Query("setDealer") ignored: String = ""
    ): SetDealerResponse
}
