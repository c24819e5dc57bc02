/*
 * Input data for this feature: the queued RoutePush actions, each wrapped in Queued.
 */
package com.draretor.driver.common.jvm.root.main.menu.viewactions

import com.draretor.driver.common.jvm.data.domain.model.Queued
import com.draretor.driver.common.jvm.root.main.RoutePush

data class ViewActionsProps(val queuedActions: List<Queued<RoutePush>>)
