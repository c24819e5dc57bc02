/*
 * Serializable expense account record; notes and client_id default to null when absent.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
class ExpenseAccount(
    var id: Int,
    val nickname: String,
    val notes: String? = null,
    val client_id: Int? = null
)
