/*
 * Events a fullscreen task reports to its parent: an updated and possibly null response, or a
 * DoneClicked, AuthorizeReturns or BackClicked action.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.fullscreen

import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import kotlinx.serialization.Serializable

@Serializable
sealed class FullscreenTaskOutput {
    data class ResponseUpdated(val response: Response?) : FullscreenTaskOutput()

    object DoneClicked : FullscreenTaskOutput()

    object AuthorizeReturns : FullscreenTaskOutput()

    object BackClicked : FullscreenTaskOutput()

}
