/*
 * Builds the navigation target for a destination as a maps web URL and names the app package that
 * should open it, chosen from the NavApp setting. The address is encoded when navigating by
 * address; otherwise coordinates are used, labelled with the encoded name. getPackage returns null
 * for SYSTEM.
 */
package com.draretor.driver.common.android.platform.nav

import android.net.Uri
import com.draretor.driver.common.jvm.platform.NavApp
import com.draretor.driver.common.jvm.platform.NavAppLauncher

class DefaultNavAppLauncher(
    lat: Double,
    lng: Double,
    address: String,
    name: String,
    navigateByAddress: Boolean,
    val navApp: NavApp) : NavAppLauncher(lat, lng, address, name, navigateByAddress) {
    /**
     * Example: lat 40.5, lng -74.2 and name "Dock 3" with navigateByAddress false give
     * q=loc:40.5,-74.2(Dock%203). The coordinates are inserted unencoded, in Double's default
     * string form.
     */
    override fun getUri(): String
    = if (navigateByAddress) "http://maps.google.com/maps?q=${Uri.encode(address)}"
        else "http://maps.google.com/maps?q=loc:$lat,$lng(${Uri.encode(name)})"

    /**
     * An exhaustive `when` over NavApp with no `else`, so a new NavApp value will not compile
     * until it is given a package here.
     */
    override fun getPackage(): String? = when (navApp) {
        NavApp.SYSTEM -> null
        NavApp.GMAPS -> "com.google.android.apps.maps"
        NavApp.WAZE -> "com.waze"
        NavApp.HERE -> "com.here.app.maps"
        NavApp.STR -> "com.teletype.smarttruckroute4"
        NavApp.HAMMER -> "com.truckersreport.hammer"
    }
}
