/*
 * Hands back the existing OdometerWorkflow object instead of constructing one, so nothing is
 * resolved.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.odometer.OdometerWorkflow
import org.koin.core.definition.Definition

internal val OdometerWorkflowDefinition: Definition<OdometerWorkflow> = {
    OdometerWorkflow
}
