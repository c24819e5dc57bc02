/*
 * Builds a route from the current location for the package returned by getPackage. The destination
 * is the encoded address, or the raw "lat,lng" pair when navigateByAddress is false.
 */
package com.draretor.driver.common.android.platform.nav

import android.net.Uri
import com.draretor.driver.common.jvm.platform.NavAppLauncher

class HammerNavAppLauncher(
    lat: Double,
    lng: Double,
    address: String,
    name: String,
    navigateByAddress: Boolean,
) : NavAppLauncher(lat, lng, address, name, navigateByAddress) {
    /**
     * Example: lat 40.5, lng -74.2 without address navigation gives a path ending in
     * current-location/40.5,-74.2.
     */
    override fun getUri()
    = if (navigateByAddress) "https://hammerapp.com/app/route/current-location/${Uri.encode(address)}"
      else "https://hammerapp.com/app/route/current-location/$lat,$lng"

    override fun getPackage() = "com.truckersreport.hammer"
}
