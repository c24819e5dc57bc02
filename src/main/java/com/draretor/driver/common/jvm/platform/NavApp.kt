/*
 * Lists the navigation app choices; Prefs stores one as navApp, and NavWorker.Factory.create takes
 * one.
 */
package com.draretor.driver.common.jvm.platform

enum class NavApp {
    SYSTEM,
    GMAPS,
    WAZE,
    HERE,
    STR,
    HAMMER,
}
