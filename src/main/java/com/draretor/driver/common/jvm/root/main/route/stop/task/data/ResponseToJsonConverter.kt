/*
 * Contract that turns a Response, with its task type id and description, into a String.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.draretor.driver.common.jvm.platform.LocalizedString

interface ResponseToJsonConverter {
    fun convert(
        response: Response,
        origTaskTypeId: Long,
        taskDescription: LocalizedString
    ): String
}
