/*
 * Registers the messaging pieces as Koin singletons: a MessageApi built by Retrofit, the messages
 * workflow, and factories for the push and pull message workers.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.menu.messages.MessageApi
import com.draretor.driver.common.jvm.root.main.menu.messages.MessagesWorkflow
import com.draretor.driver.common.jvm.root.main.menu.messages.PullMessagesWorker
import com.draretor.driver.common.jvm.root.main.menu.messages.PushMessageWorker
import org.koin.dsl.module
import retrofit2.Retrofit

internal val DriverKoinMessagesModule = module {
    // Resolution fails unless some loaded module provides a Retrofit instance.
    single { get<Retrofit>().create(MessageApi::class.java) }
    // The four arguments are matched by MessagesWorkflow's constructor parameter types.
    single { MessagesWorkflow(get(), get(), get(), get()) }
    single { PushMessageWorker.Factory(get()) }
    single { PullMessagesWorker.Factory(get()) }
}
