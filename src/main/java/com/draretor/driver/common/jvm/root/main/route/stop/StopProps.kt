/*
 * Bundles the inputs for a stop screen and lazily derives the manifest's current stop and its
 * orders, each computed once per instance.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.data.domain.model.Preferences
import com.draretor.driver.common.jvm.data.domain.model.config.Config
import com.draretor.driver.common.jvm.data.domain.model.route.Manifest
import com.draretor.driver.common.jvm.data.domain.model.route.Order
import com.draretor.driver.common.jvm.data.domain.model.route.Stop
import com.draretor.driver.common.jvm.data.domain.model.route.forStop
import com.draretor.driver.common.jvm.platform.Flavor
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.TaskCategory
import com.draretor.driver.common.jvm.util.RouteUtil

/**
 * As a data class, copy() creates a new instance whose lazy values are recomputed.
 */
data class StopProps(
    val manifest: Manifest,
    val config: Config,
    val preferences: Preferences,
    val flavor: Flavor,
    val responses: Map<Pair<Long, TaskCategory>, Response>? = null,
    val noteChanges: Map<Long, String>? = null,
) {
    val stop: Stop by lazy {
        RouteUtil.getCurrentStop(manifest)
    }

    /**
     * Looks up the current stop again instead of reading stop, then keeps only that stop's orders.
     */
    val orders: List<Order> by lazy {
        manifest.orders.forStop(RouteUtil.getCurrentStop(manifest))
    }
}
