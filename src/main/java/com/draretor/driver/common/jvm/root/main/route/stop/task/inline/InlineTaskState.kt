/*
 * Serializable state that holds only whether an inline task is collapsed.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.inline

import kotlinx.serialization.Serializable

@Serializable
data class InlineTaskState(val collapsed: Boolean)
