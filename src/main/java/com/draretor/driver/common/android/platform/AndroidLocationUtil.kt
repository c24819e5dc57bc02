/*
 * Adapts Android's Location helpers to the platform LocationUtil interface.
 */
package com.draretor.driver.common.android.platform

import android.location.Location

import com.draretor.driver.common.jvm.platform.LocationUtil

object AndroidLocationUtil : LocationUtil {

    override fun convertToDegrees(coordinate: Double): String {
        return Location.convert(coordinate, Location.FORMAT_DEGREES)
    }

    override fun distanceBetween(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Float {
        // A one-element array receives only the distance in meters; a longer array would also
        // receive bearings.
        val results = FloatArray(1)
        Location.distanceBetween(lat1, lon1, lat2, lon2, results)
        return results[0]
    }
}
