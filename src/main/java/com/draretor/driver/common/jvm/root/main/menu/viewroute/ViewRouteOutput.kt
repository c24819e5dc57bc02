/*
 * Defines the two results the route view reports: going back, or a new stop order given as a list
 * of Long values.
 */
package com.draretor.driver.common.jvm.root.main.menu.viewroute

sealed interface ViewRouteOutput {

    object BackClicked : ViewRouteOutput

    data class RearrangeOutput(val stopOrder: List<Long>) : ViewRouteOutput
}
