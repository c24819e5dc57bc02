/*
 * Converts a serialized template to the domain template: the type id picks the domain type, and
 * each task, given its list index, becomes a domain task or is dropped when it converts to null.
 */
package com.draretor.driver.common.jvm.data.network.model

import com.draretor.driver.common.jvm.data.domain.model.config.Template as DomainTemplate
import kotlinx.serialization.Serializable

@Serializable
data class Template(
    val default_for_type: Boolean,
    val description: String,
    val id: Int,
    val name: String,
    val settings: List<Setting>,
    val tasks: List<Task>,
    val template_type: TemplateType
) {
    fun toDomainTemplate(): DomainTemplate {

        // Only the emptiness of this list is used below, so each task learns whether any task has
        // type id 10.
        val stopsOptions = tasks.filter { it.task_type_id == 10 }

        // Ids other than 1 or 2 throw, so one unknown type fails the whole conversion.
        val type = when (template_type.id) {
            1 -> DomainTemplate.Type.STOPS
            2 -> DomainTemplate.Type.ORDERS
            else -> throw IllegalArgumentException("Unknown template type id: ${template_type.id}")
        }

        val tasks = tasks.mapIndexed { i, task ->
            task.toDomainTask(i, stopsOptions.isNotEmpty())
        }.filterNotNull()

        return DomainTemplate(
            id.toLong(), type, default_for_type, tasks
        )
    }
}
