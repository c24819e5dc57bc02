/*
 * Koin definition that returns the CollectNameWorkflow value directly, resolving no dependencies.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.stop.task.collectname.CollectNameWorkflow
import org.koin.core.definition.Definition

internal val collectNameWorkflowDefinition: Definition<CollectNameWorkflow> = { CollectNameWorkflow }
