/*
 * A shared no-argument callback that ignores every call and returns Unit.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

internal object NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
