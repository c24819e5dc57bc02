/*
 * Sorts ReturnReason values in ascending order of their ordinal.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.draretor.driver.common.jvm.data.domain.model.config.ReturnReason

class ReturnReasonOrdinalComparator : Comparator<ReturnReason> {
  /**
   * Equal ordinals give 0, while ordinal 1 against ordinal 3 gives a negative result.
   */
  override fun compare(
      first: ReturnReason,
      second: ReturnReason
  ): Int = compareValues(first.ordinal, second.ordinal)
}
