/*
 * Registers RootWorkflow in the Koin module with single, so every request after the first gets the
 * same instance built by RootWorkflowFactory.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.RootWorkflow
import org.koin.core.module.Module

internal object RootModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single<RootWorkflow>(definition = RootWorkflowFactory)
    }
}
