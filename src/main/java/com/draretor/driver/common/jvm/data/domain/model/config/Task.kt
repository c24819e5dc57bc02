package com.draretor.driver.common.jvm.data.domain.model.config

import kotlinx.serialization.Serializable

/**
 * Task to execute on a route stop (if applicable for stop's type).
 *
 * @param id ID of [Task].
 * @param place Place of the [Task].
 * @param required Flag indicates whether [Task] must be completed.
 * @param type Implementation specific [Task] definition.
 * @param ordinal Ordinal of the [Task].
 * @param descriptions List of localized descriptions.
 * @param includeAtRouteStart Flag indicates whether [Task] should be done at the route start.
 * @param includeAtPickup Flag indicates whether [Task] should be done at a pickup.
 * @param includeAtDelivery Flag indicates whether [Task] should be done at a delivery.
 * @param includeAtRouteEnd Flag indicates whether [Task] should be done at the route end.
 */
@Serializable
data class Task<T : Task.Type>(
    val id: Long,
    val place: Int,
    val required: Boolean,
    val type: T,
    val ordinal: Long,
    val descriptions: List<Translation<String>>,
    val includeAtRouteStart: Boolean,
    val includeAtPickup: Boolean,
    val includeAtDelivery: Boolean,
    val includeAtRouteEnd: Boolean
) {
    /**
     * Sealed and serializable, so kotlinx.serialization encodes the subtype through a class
     * discriminator that defaults to each subclass's fully qualified name; renaming or moving a
     * subtype changes the serialized form.
     */
    @Serializable
    sealed class Type {
        @Serializable object TakePhotos : Type()

        @Serializable
        data class Cod(
            val options: List<CodOption>,
            val requireNotes: Boolean
        ) : Type()

        @Serializable
        data class CustomSelect(
            val options: List<Translation<List<String>>>
        ) : Type()

        @Serializable
        object TextPrompt : Type()

        @Serializable
        object TextNotification : Type()

        /**
         * Only the three leaf classes get their own id; Scan itself is abstract, so a new Scan
         * subtype also needs its own branch in taskTypeId.
         */
        @Serializable
        sealed class Scan : Type() {
            @Serializable
            data class Orders(val promptToRemoveUnscanned: Boolean) : Scan()

            @Serializable
            data class Items(
                val scanQty: Boolean,
                val takePhotoAfterScan: Boolean,
                val promptToReturnUnscanned: Boolean
            ) : Scan()

            @Serializable
            data class Packages(val promptToSplitUnscanned: Boolean) : Scan()
        }

        @Serializable
        data class CreateReturns(
            val allowGreaterQtyThanOriginal: Boolean,
            val allowReturnAll: Boolean
        ) : Type()

        @Serializable
        data class CollectName(
            val signatureEnabled: Boolean,
            val signatureRequired: Boolean,
            val disclaimers: List<Translation<String>>
        ) : Type()

        @Serializable object BoxCount : Type()

        @Serializable object DisplayOrderNotes : Type()

        @Serializable object DisplayCustomerNotes : Type()

        @Serializable object DisplayPickupNotes : Type()

        @Serializable
        data class IdScan(val allowManualVerification: Boolean) : Type()

        @Serializable object Dvir : Type()

        @Serializable object AdditionalServices : Type()

        @Serializable object WaitTime : Type()

        @Serializable
        data class VoicePod(val isNameRequired: Boolean) : Type()

        @Serializable object CollectEmail : Type()

        /**
         * Ids are distinct per subtype but neither follow declaration order nor run contiguously,
         * so a new subtype must take an unused number, not simply the next one. The when has no
         * else branch, so adding a subtype fails to compile until it is mapped here.
         */
        fun taskTypeId(): Long =
            when (this) {
                is Cod -> 1
                is CustomSelect -> 3
                is TakePhotos -> 2
                is TextNotification -> 6
                is TextPrompt -> 5
                is Scan.Orders -> 8
                is Scan.Items -> 9
                is Scan.Packages -> 16
                is CreateReturns -> 10
                is CollectName -> 11
                is BoxCount -> 12
                is DisplayOrderNotes -> 14
                is DisplayCustomerNotes -> 13
                is DisplayPickupNotes -> 24
                is IdScan -> 17
                is Dvir -> 18
                is AdditionalServices -> 19
                is WaitTime -> 20
                is VoicePod -> 22
                is CollectEmail -> 23
            }
    }
}
