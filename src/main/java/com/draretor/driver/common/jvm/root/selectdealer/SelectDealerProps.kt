/*
 * Input for dealer selection: the dealer list, the current dealer's name if known, and an
 * auto-select flag.
 */
package com.draretor.driver.common.jvm.root.selectdealer

import com.draretor.driver.common.jvm.data.domain.model.config.Dealer

data class SelectDealerProps(
    val dealers: List<Dealer>,
    val currentDealerName: String?,
    val autoSelect: Boolean
)
