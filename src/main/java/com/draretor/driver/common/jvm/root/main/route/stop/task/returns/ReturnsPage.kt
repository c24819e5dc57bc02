/*
 * Defines three fixed page values, with ordinals 0 to 2 in declaration order.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

enum class ReturnsPage {
    SEARCH,
    MANUAL,
    CURRENT
}
