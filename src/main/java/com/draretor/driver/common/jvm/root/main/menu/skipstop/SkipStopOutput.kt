package com.draretor.driver.common.jvm.root.main.menu.skipstop

sealed interface SkipStopOutput {

    object Cancelled : SkipStopOutput

    /**
     * skipReasonId is null when no skip reasons are configured, and skipComments is empty when the
     * reason asks for none. A null moveToAfterStopId removes the stop from the route; otherwise the
     * stop is moved to just after that stop.
     */
    data class SkipStop(
        val skipReasonId: Long?,
        val skipComments: String,
        val moveToAfterStopId: Long?,
    ) : SkipStopOutput
}
