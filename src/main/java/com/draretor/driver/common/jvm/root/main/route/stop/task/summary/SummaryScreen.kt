/*
 * Holds the one localized text that SummaryWorkflow produces for a task.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.summary

import com.draretor.driver.common.jvm.platform.LocalizedString

data class SummaryScreen(val text: LocalizedString)
