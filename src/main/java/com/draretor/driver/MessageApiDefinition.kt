/*
 * Koin definition that builds the MessageApi implementation from the container's Retrofit
 * instance.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.menu.messages.MessageApi

import org.koin.core.definition.Definition

import retrofit2.Retrofit

val MessageApiDefinition: Definition<MessageApi> = {
    get<Retrofit>().create(MessageApi::class.java)
}
