/*
 * Output type of the summary actions; its one case carries a from and a to position.
 */
package com.draretor.driver.common.jvm.root.main.summary

sealed class SummaryOutput {

    data class UpdateStopOrdering(
        val fromPos: Int,
        val toPos: Int,
    ) : SummaryOutput()
}
