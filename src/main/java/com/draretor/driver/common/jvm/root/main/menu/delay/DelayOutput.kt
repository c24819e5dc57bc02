/*
 * Either a cancellation or a delay report with a reason id, minutes and an optional comment.
 */
package com.draretor.driver.common.jvm.root.main.menu.delay

sealed interface DelayOutput {
  object Cancelled: DelayOutput
  data class ReportDelay(
    val reasonId: Int,
    val minutes: Int,
    val comment: String?
  ): DelayOutput
}
