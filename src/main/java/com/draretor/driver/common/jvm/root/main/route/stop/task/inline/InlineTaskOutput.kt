/*
 * Events an inline task sends to its parent: a response change (which may be null), an
 * apply-to-all request, or a click.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.inline

import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response

sealed class InlineTaskOutput {
    data class ResponseUpdated(val response: Response?) : InlineTaskOutput()
    object ApplyToAllRequested : InlineTaskOutput()
    object TaskClicked : InlineTaskOutput()
}
