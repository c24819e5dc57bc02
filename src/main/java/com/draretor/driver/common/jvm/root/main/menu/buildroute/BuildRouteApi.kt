/*
 * Declares Retrofit form-encoded POST calls that all go to the same adhocroute endpoint. The
 * server tells the actions apart only by which extra field name is sent, so each method has a
 * defaulted, unused parameter whose field name works as the action flag.
 */
package com.draretor.driver.common.jvm.root.main.menu.buildroute

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface BuildRouteApi {
  /**
   * Sending manifestId with the mergeRoute flag merges into an existing manifest. The build
   * variant below leaves manifestId out.
   */
  @FormUrlEncoded
  @POST("action/driver/android/adhocroute")
  suspend fun mergeRouteNapa(
    @Field("manifestId") manifestId: Long,
    @Field("orderIds") orderIds: List<Long>,
    @Field("invoices") invoices: List<String>,
    @Field("forceBuild") force: Boolean,
    @Field("mergeRoute") ignored: String = ""
  )

  @FormUrlEncoded
  @POST("action/driver/android/adhocroute")
  suspend fun buildRouteNapa(
    @Field("orderIds") orderIds: List<Long>,
    @Field("invoices") invoices: List<String>,
    @Field("forceBuild") force: Boolean,
    @Field("headlessInvoiceRoute") ignored: String = ""
  )

  /**
   * Stops are sent as one pre-serialized routeInformation string instead of id and invoice lists.
   */
  @FormUrlEncoded
  @POST("action/driver/android/adhocroute")
  suspend fun mergeRouteOReilly(
    @Field("routeInformation") stops: String,
    @Field("manifestId") manifestId: Long,
    @Field("forceBuild") force: Boolean,
    @Field("mergeRoute") ignored: String = ""
  )

  @FormUrlEncoded
  @POST("action/driver/android/adhocroute")
  suspend fun buildRouteOReilly(
    @Field("routeInformation") stops: String,
    @Field("forceBuild") force: Boolean,
    @Field("headlessRoute") ignored: String = ""
  )
}
