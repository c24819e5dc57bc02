/*
 * Koin definition creating PushMessageWorker.Factory, resolving its single dependency from the
 * container.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.menu.messages.PushMessageWorker

import org.koin.core.definition.Definition

val PushMessageWorkerFactoryDefinition: Definition<PushMessageWorker.Factory> = {
    PushMessageWorker.Factory(get())
}
