/*
 * Empty body screen shown beneath the preferences toolbar; it holds no data.
 */
package com.draretor.driver.common.jvm.root.preferences

class PreferencesScreen
