package com.draretor.driver.common.jvm.workflow

/**
 * An interface for types that can be converted to a [ToggleableReason].
 */
interface IToggleableReason {
    fun toToggleableReason(): ToggleableReason
}
