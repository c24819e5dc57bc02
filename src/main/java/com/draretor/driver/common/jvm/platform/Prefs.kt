/*
 * Declares mutable settings read and written as properties: privacy consent, site and PIN, message
 * speech, doze, theme, sync interval, navigation, scanner, database password and photo cleanup.
 */
package com.draretor.driver.common.jvm.platform

interface Prefs {
    var acceptedPrivacy: Boolean
    var lastSiteUrl: String
    var lastPin: String
    var autoFillPin: Boolean
    var rereadMessages: Boolean
    var speakMessages: Boolean
    var preventDoze: Boolean
    var darkMode: DarkMode
    var siteNameHistory: Set<String>
    var syncIntervalSec: Int
    var navigateByAddress: Boolean
    var navApp: NavApp
    var scannerModule: String
    var autoOpenCamScanner: Boolean
    var warnOfUnknownScans: Boolean
    var dbPassword: String
    var immediatelyDeleteUploadedPics: Boolean
}
