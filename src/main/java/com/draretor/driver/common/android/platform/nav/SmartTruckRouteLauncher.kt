/*
 * Builds a truck route request in the ttrp URI scheme for the package returned by getPackage, with
 * the destination passed in the daddr parameter.
 */
package com.draretor.driver.common.android.platform.nav

import android.net.Uri
import com.draretor.driver.common.jvm.platform.NavAppLauncher

class SmartTruckRouteLauncher(
    lat: Double,
    lng: Double,
    address: String,
    name: String,
    navigateByAddress: Boolean
) : NavAppLauncher(lat, lng, address, name, navigateByAddress) {
    override fun getUri()
    = if (navigateByAddress) "ttrp://smarttruckroute.com/route/truck?daddr=${Uri.encode(address)}$"
        else "ttrp://smarttruckroute.com/route/truck?daddr=${Uri.encode(name)}@$lat,$lng"

    override fun getPackage() = "com.teletype.smarttruckroute4"
}
