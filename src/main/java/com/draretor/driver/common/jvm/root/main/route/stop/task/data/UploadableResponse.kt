/*
 * Models the task results a device or driver submits, as one sealed hierarchy with one subclass
 * per task kind. Because the base and every subclass are kotlinx-serializable, a value typed as
 * the base can be encoded polymorphically, with a type discriminator naming its subclass.
 * CollectName, TakePhotos and Photo also get Moshi-generated adapters, so those shapes can be
 * handled through Moshi too.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable

/**
 * Сериализованные девайс/водительские данные о выполнении задачи.
 */
@Serializable
sealed class UploadableResponse {

    /**
     * Only cashReceived is required; each other amount and each memo or check number is nullable.
     */
    @Serializable
    data class Cod(
        val cashReceived: Long,
        val cashAmount: Long?,
        val checkAmount: Long?,
        val chargeAmount: Long?,
        val creditAmount: Long?,
        val cashMemo: String?,
        val checkNum: String?,
        val chargeMemo: String?,
        val creditMemo: String?,
    ) : UploadableResponse()

    @Serializable
    data class ViewText(
        val text: String,
        val viewed: Boolean,
    ) : UploadableResponse()

    @Serializable
    data class TextPrompt(
        val prompt: String,
        val response: String,
    ) : UploadableResponse()

    @Serializable
    data class CustomSelect(
        val prompt: String,
        val selections: List<String>,
    ) : UploadableResponse()

    @Serializable
    data class AdditionalServices(
        val services: List<Service>,
    ) : UploadableResponse() {
        @Serializable
        data class Service(
            val service: String,
            val quantity: Int?,
        )
    }

    /**
     * Moshi generates an adapter for this class at compile time, in addition to the kotlinx
     * serializer.
     */
    @Serializable
    @JsonClass(generateAdapter = true)
    data class CollectName(
        val signerId: Long,
        val name: String,
        val signature: String?,
        val orderIdsToSign: List<Long>,
    ) : UploadableResponse()

    @Serializable
    data class BoxCount(
        val nparts: Long,
    ) : UploadableResponse()

    /**
     * The Moshi annotation here and on Photo lets generated code adapt the nested photo list too.
     */
    @Serializable
    @JsonClass(generateAdapter = true)
    data class TakePhotos(
        val photos: List<Photo>,
    ) : UploadableResponse() {

        @Serializable
        @JsonClass(generateAdapter = true)
        data class Photo(
            val photoName: String,
            val base64Png: String,
            val imgNotes: String?,
        )
    }

    /**
     * Результат сканирования удостоверения личности.
     */
    @Serializable
    data class IdScan(
        val status: Response.IdScan.VerificationStatus,
    ) : UploadableResponse()

    /**
     * Has no properties, so it serializes to its type discriminator alone; as a plain class,
     * instances compare by identity.
     */
    @Serializable
    class Dvir : UploadableResponse()

    @Serializable
    data class VoicePod(
        val base64Encoding: String,
        val fileName: String,
        val signerName: String?,
    ) : UploadableResponse()

    @Serializable
    data class Scanning(
        val scans: List<Scan>,
    ) : UploadableResponse() {

        /**
         * id, quantity and barcode may be null, while scanTime and tapped are always present.
         */
        @Serializable
        data class Scan(
            val id: Long?,
            val scanTime: Long,
            val tapped: Boolean,
            val quantity: Long?,
            val barcode: String?,
        )
    }
}
