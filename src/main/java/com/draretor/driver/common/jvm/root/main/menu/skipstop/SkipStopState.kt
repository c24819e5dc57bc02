package com.draretor.driver.common.jvm.root.main.menu.skipstop

import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * isMoving records whether Move stop (rather than Remove stop) was chosen, so that the comments
 * step knows where to go next.
 */
@Serializable
data class SkipStopState(
    val step: Step,
    val skipReasonId: Long?,
    val isMoving: Boolean,
    @Contextual val comments: TextController,
) {
    enum class Step {
        SELECTING_REASON,
        ENTERING_COMMENTS,
        SELECTING_STOP,
    }
}
