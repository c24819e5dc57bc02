/*
 * Koin definition that creates SummaryWorkflow around an item repository resolved from the
 * container by type.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.summary.SummaryWorkflow
import org.koin.core.definition.Definition

internal val SummaryWorkflowDefinition: Definition<SummaryWorkflow> = {
    SummaryWorkflow(
        itemRepository = get()
    )
}
