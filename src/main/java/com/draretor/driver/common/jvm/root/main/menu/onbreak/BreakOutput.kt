/*
 * Defines the only event a break reports upward: that the break ended.
 */
package com.draretor.driver.common.jvm.root.main.menu.onbreak

sealed interface BreakOutput {
    object BreakEnded : BreakOutput
}
