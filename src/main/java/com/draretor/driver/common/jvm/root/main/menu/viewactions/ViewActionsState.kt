/*
 * Serializable state holding the chosen class and status filters, each nullable.
 */
package com.draretor.driver.common.jvm.root.main.menu.viewactions

import kotlinx.serialization.Serializable

@Serializable
data class ViewActionsState(
    val classFilter: String?,
    val statusFilter: StatusFilter?
){
    /**
     * Each choice matches one Action.Status variant by name.
     */
    enum class StatusFilter {
        Uploading,
        Uploaded,
        Failed,
    }
}
