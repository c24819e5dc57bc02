/*
 * Enumerates the four CodOption values; declaration order fixes each constant's ordinal.
 */
package com.draretor.driver.common.jvm.data.domain.model.config

enum class CodOption {
    CREDIT,
    CHECK,
    CHARGE,
    CASH,
}
