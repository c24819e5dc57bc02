/*
 * Declares the Retrofit calls for driver messaging: fetching messages newer than a known id,
 * sending a message, and answering a message. All three go to the same endpoint. Each request is
 * told apart by its own flag parameter, whose default value is sent with every call.
 */
package com.draretor.driver.common.jvm.root.main.menu.messages

import com.draretor.driver.common.jvm.data.network.model.ServerMessage
import kotlinx.serialization.Serializable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MessageApi {

    @GET("action/driver/android")
    suspend fun getNewMessages(
        @Query("lastMessageId") lastMessageId: Long,
        @Query("driverRouteStatus") driverRouteStatus: String = "",
        @Query("gson") gson: String = "",
        @Query("getNewMessages") getNewMessages: Int = 1,
    ): GetNewMessagesResponse

    /**
     * The list is nullable, so callers must handle null as well as an empty list.
     */
    @Serializable
    data class GetNewMessagesResponse(
        val messages: List<ServerMessage>?,
    )

    @FormUrlEncoded
    @POST("action/driver/android")
    suspend fun sendMessage(
        @Field("message") message: String,
        @Field("messageTime") createdAtMs: Long,
        @Field("sendMessage") sendMessage: String = "",
    )

    /**
     * responseId is nullable, and Retrofit leaves a null field out of the form body.
     */
    @FormUrlEncoded
    @POST("action/driver/android")
    suspend fun respondToMessage(
        @Field("messageId") messageId: Long,
        @Field("messageResponse") responseId: Int?,
        @Field("utc") timestampMs: Long,
        @Field("respondToMessage") respondToMessage: String = "",
    )
}
