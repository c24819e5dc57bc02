/*
 * Input for removing orders: the orders listed, which ids start checked, and the skip reasons
 * offered.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.removeorders

import com.draretor.driver.common.jvm.data.domain.model.config.SkipReason
import com.draretor.driver.common.jvm.data.domain.model.route.Order

data class RemoveOrdersProps(val orders: List<Order>, val initiallySelectedOrderIds: List<Long>, val skipReasons: List<SkipReason>)
