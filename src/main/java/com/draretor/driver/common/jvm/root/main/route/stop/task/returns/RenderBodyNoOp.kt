/*
 * A parameterless function that does nothing and returns Unit.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

internal object RenderBodyNoOp : () -> Unit {
    override operator fun invoke() = Unit
}
