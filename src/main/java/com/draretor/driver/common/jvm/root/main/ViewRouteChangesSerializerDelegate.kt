/*
 * Returns the generated ViewRouteChanges serializer, widened to KSerializer<Any> through an
 * unchecked cast.
 */
package com.draretor.driver.common.jvm.root.main

import kotlinx.serialization.KSerializer

internal object ViewRouteChangesSerializerDelegate : () -> KSerializer<Any> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(): KSerializer<Any> =
    MainState.PullStatus.ViewRouteChanges.serializer() as KSerializer<Any>
}
