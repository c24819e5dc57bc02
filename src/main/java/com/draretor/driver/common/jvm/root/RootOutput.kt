/*
 * Sealed set of outputs the root emits; only one singleton case exists.
 */
package com.draretor.driver.common.jvm.root

sealed class RootOutput {
    object ClearAzugaData : RootOutput()
}
