/*
 * Two outcomes of the next-stop dialog: cancellation, or the chosen stop's id.
 */
package com.draretor.driver.common.jvm.root.main.menu.selectnextstop

sealed interface SelectNextStopOutput {

    object Cancelled : SelectNextStopOutput

    data class NextStopSelected(val stopId: Long) : SelectNextStopOutput
}
