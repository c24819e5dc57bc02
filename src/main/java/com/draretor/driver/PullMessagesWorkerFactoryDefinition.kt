/*
 * Koin definition creating PullMessagesWorker.Factory with its one dependency resolved from the
 * container.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.menu.messages.PullMessagesWorker

import org.koin.core.definition.Definition

val PullMessagesWorkerFactoryDefinition: Definition<PullMessagesWorker.Factory> = {
    PullMessagesWorker.Factory(get())
}
