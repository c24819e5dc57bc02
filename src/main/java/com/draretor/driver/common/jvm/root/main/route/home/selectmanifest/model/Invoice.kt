/*
 * Serializable invoice whose JSON may omit invoice and po, which default to null, but must carry
 * all three ids.
 */
package com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.model

import kotlinx.serialization.Serializable

@Serializable
data class Invoice(
    val id: Long,
    val invoice: String? = null,
    val po: String? = null,
    val src_id: Long,
    val dest_id: Long,
)
