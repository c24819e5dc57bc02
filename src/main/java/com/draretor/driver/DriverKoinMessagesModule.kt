package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.menu.messages.MessageApi
import com.draretor.driver.common.jvm.root.main.menu.messages.MessagesWorkflow
import com.draretor.driver.common.jvm.root.main.menu.messages.PullMessagesWorker
import com.draretor.driver.common.jvm.root.main.menu.messages.PushMessageWorker
import org.koin.dsl.module

/**
 * Each single is built once on first request, then shared; every get() needs its parameter type
 * registered in a loaded module.
 */
internal val DriverKoinMessagesModule = module {
    single { MessageApi(get()) }
    single { MessagesWorkflow(get(), get(), get()) }
    single { PushMessageWorker.Factory(get()) }
    single { PullMessagesWorker.Factory(get()) }
}
