/*
 * Koin definition that composes HomeWorkflow from the dealer, vehicle and manifest selection
 * workflows, each resolved from the container by type.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.home.HomeWorkflow
import org.koin.core.definition.Definition

internal val HomeWorkflowDefinition: Definition<HomeWorkflow> = {
    HomeWorkflow(
        selectDealerWorkflow = get(),
        selectVehicleWorkflow = get(),
        selectManifestWorkflow = get()
    )
}
