/*
 * Holds a navigation target and leaves the launch URI and optional package to subclasses; equality
 * covers exactly the five constructor fields, which NavWorker relies on to spot duplicate work.
 */
package com.draretor.driver.common.jvm.platform

abstract class NavAppLauncher(
    val lat: Double,
    val lng: Double,
    val address: String,
    val name: String,
    val navigateByAddress: Boolean
) {
    abstract fun getUri(): String

    /**
     * The nullable return lets a subclass name no specific package.
     */
    abstract fun getPackage(): String?

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass instead of using is means launchers of two different subclasses are
        // never equal, even with identical fields.
        if (javaClass != other?.javaClass) return false

        other as NavAppLauncher

        if (lat != other.lat) return false
        if (lng != other.lng) return false
        if (address != other.address) return false
        if (name != other.name) return false
        if (navigateByAddress != other.navigateByAddress) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same five fields as equals, in the same order, with multiplier 31, so equal
        // launchers hash alike; for example, result starts as lat.hashCode() and then becomes 31 *
        // result + lng.hashCode().
        var result = lat.hashCode()
        result = 31 * result + lng.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + navigateByAddress.hashCode()
        return result
    }
}
