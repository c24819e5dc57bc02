package com.draretor.driver.common.jvm.data.network.model

import com.draretor.driver.common.jvm.data.domain.model.config.CodOption
import com.draretor.driver.common.jvm.data.domain.model.config.Task as DomainTask
import com.draretor.driver.common.jvm.data.domain.model.config.Translation as DomainTranslation
import kotlinx.serialization.Serializable

/**
 * Property names match the serialized keys, and kotlinx serialization treats the properties that
 * have defaults as optional in the payload.
 */
@Serializable
data class Task(
    val description: String? = null,
    val generic_option_one: Boolean,
    val generic_option_two: Boolean,
    val generic_option_three: Boolean? = null,
    val id: Int,
    val ordinal: Int,
    val required: Boolean,
    val select_options: String? = null,
    val signature_disclaimer: String? = null,
    val task_type: TaskType,
    val task_type_id: Int,
    val template_id: Int,
    val translations: Translations,
    val include_at_route_start: Boolean,
    val include_at_pickup: Boolean,
    val include_at_delivery: Boolean,
    val include_at_route_finish: Boolean,
) {
    fun toDomainTask(place: Int, hasReturnTask: Boolean): DomainTask<*>? {
        val type = when (task_type_id) {
            1 -> {
                val options = try {
                    // A comma-separated list such as "X, Y" is trimmed to two names and each is
                    // resolved with valueOf. A null select_options means every CodOption is
                    // offered.
                    select_options?.split(",")?.map { CodOption.valueOf(it.trim()) } ?: CodOption.values().toList()
                } catch (_: Exception) {
                    // A single unknown name makes valueOf throw, and then the whole list falls
                    // back to every CodOption.
                    CodOption.values().toList()
                }

                DomainTask.Type.Cod(
                    options,
                    generic_option_two
                )
            }
            2 -> DomainTask.Type.TakePhotos
            3 -> {
                // Each translated entry is split on newlines into its own choice list, and the
                // DEFAULT list built from select_options goes last.
                val options = translations.select_options.filter { it.text != null }.map {
                    DomainTranslation(it.locale, it.text!!.split("\n"))
                } + DomainTranslation("DEFAULT", select_options!!.split("\n"))

                DomainTask.Type.CustomSelect(options)
            }
            5 -> DomainTask.Type.TextPrompt
            6 -> DomainTask.Type.TextNotification
            8 -> DomainTask.Type.Scan.Orders(generic_option_one)
            // The third flag is set only when generic_option_three is true and the caller reports
            // a return task, so a null flag counts as false.
            9 -> DomainTask.Type.Scan.Items(generic_option_one, generic_option_two, generic_option_three == true && hasReturnTask)
            10 -> DomainTask.Type.CreateReturns(generic_option_one, generic_option_two)
            11 -> {
                val options = translations.signature_disclaimers.filter { it.text != null }.map {
                    DomainTranslation(it.locale, it.text!!)
                } + DomainTranslation("DEFAULT", signature_disclaimer ?: "")

                DomainTask.Type.CollectName(generic_option_two, generic_option_one, options)
            }
            12 -> DomainTask.Type.BoxCount
            13 -> DomainTask.Type.DisplayCustomerNotes
            14 -> DomainTask.Type.DisplayOrderNotes
            16 -> DomainTask.Type.Scan.Packages(generic_option_two)
            17 -> DomainTask.Type.IdScan(generic_option_one)
            18 -> DomainTask.Type.Dvir
            19 -> DomainTask.Type.AdditionalServices
            20 -> DomainTask.Type.WaitTime
            22 -> DomainTask.Type.VoicePod(required)
            23 -> DomainTask.Type.CollectEmail
            24 -> DomainTask.Type.DisplayPickupNotes
            else -> null
        } ?: return null

        val descriptions = translations.descriptions.filter { it.text != null }.map {
            DomainTranslation(it.locale, it.text!!)
        } + DomainTranslation("DEFAULT", description ?: task_type.description)

        return DomainTask(
            id.toLong(),
            place,
            required,
            type,
            ordinal.toLong(),
            descriptions,
            include_at_route_start,
            include_at_pickup,
            include_at_delivery,
            include_at_route_finish
        )
    }
}
