/*
 * Turns one suspending call into a cold flow emitting its result.
 */
package com.draretor.driver.common.jvm.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The block runs again on every collection.
 */
fun <R> coFlowOf(block: suspend () -> R): Flow<R> =
  flow { emit(block()) }
