package com.draretor.driver.common.jvm.workflow

/**
 * An interface for types that can be converted to a [ToggleableItem].
 */
interface IToggleableItem {
    fun toToggleableItem(): ToggleableItem
}
