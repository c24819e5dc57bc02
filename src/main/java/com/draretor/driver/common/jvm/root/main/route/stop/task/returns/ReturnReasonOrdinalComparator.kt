/*
 * Sorts return reasons by ascending ordinal, using compareValues on each reason's ordinal.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.data.domain.model.config.ReturnReason

internal class ReturnReasonOrdinalComparator : Comparator<ReturnReason> {
    override fun compare(
        o1: ReturnReason,
        o2: ReturnReason,
    ): Int = compareValues(
        o1.ordinal,
        o2.ordinal,
    )
}
