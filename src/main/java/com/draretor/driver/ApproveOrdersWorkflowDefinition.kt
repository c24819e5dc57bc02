package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.approve.ApproveOrdersWorkflow
import org.koin.core.definition.Definition

/**
 * approveOrdersWorker is resolved by its declared type, not by this parameter name.
 */
internal val ApproveOrdersWorkflowDefinition: Definition<ApproveOrdersWorkflow> = {
    ApproveOrdersWorkflow(
        approveOrdersWorker = get()
    )
}
