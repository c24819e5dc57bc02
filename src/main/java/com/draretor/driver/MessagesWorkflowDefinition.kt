/*
 * Koin definition building MessagesWorkflow; each of its four arguments is resolved from the
 * container by type.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.menu.messages.MessagesWorkflow

import org.koin.core.definition.Definition

val MessagesWorkflowDefinition: Definition<MessagesWorkflow> = {
    MessagesWorkflow(
        get(),
        get(),
        get(),
        get()
    )
}
