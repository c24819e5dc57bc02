/*
 * Abstracts two coordinate helpers: a Float distance between two latitude and longitude points,
 * and a String form of one coordinate.
 */
package com.draretor.driver.common.jvm.platform

interface LocationUtil {

    fun distanceBetween(
        lat1: Double,
        lon1: Double,
        lat2: Double,
        lon2: Double
    ): Float

    fun convertToDegrees(coordinate: Double): String
}
