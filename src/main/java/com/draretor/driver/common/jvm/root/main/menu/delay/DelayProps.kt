/*
 * Input holding the list of delay reasons available for selection.
 */
package com.draretor.driver.common.jvm.root.main.menu.delay

import com.draretor.driver.common.jvm.data.domain.model.config.DelayReason

data class DelayProps(
  val reasons: List<DelayReason>
)
