/*
 * Retrofit service for driver manifests: it lists summaries, fetches one manifest's details and
 * selects a manifest. Each call suspends, so it must run inside a coroutine.
 */
package com.draretor.driver.common.jvm.root.main.route.home.selectmanifest

import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.model.ManifestDetails
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.model.ManifestSummary
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface SelectManifestApi {

    /* * * * * GET * * * * */

    @GET("/api/ee/driver/manifest")
    suspend fun getManifests(): List<ManifestSummary>

    /**
     * The details GET and the select POST share this path, and only the HTTP method differs.
     */
    @GET("/api/ee/driver/manifest/{id}")
    suspend fun getManifest(@Path("id") id: Int): ManifestDetails

    /* * * * * POST * * * * */

    @POST("/api/ee/driver/manifest/{id}")
    suspend fun selectManifest(@Path("id") id: Int)
}
