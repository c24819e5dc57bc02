/*
 * The five flavor values the shared code can branch on.
 */
package com.draretor.driver.common.jvm.platform

enum class Flavor {
    EXTRA,
    OREILLY,
    NAPA,
    TEC,
    OES,
}
