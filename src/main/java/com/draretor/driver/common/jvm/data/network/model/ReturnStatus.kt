/*
 * Return states decoded by kotlinx serialization, matched against these exact lowercase names.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
enum class ReturnStatus {
    authorized,
    pending_authorization,
    authorization_rejected
}
