/*
 * Thrown when the server message contains "No orders for".
 */
package com.draretor.driver.common.jvm.data.network

class NoOrdersFound : ExtraErrorException()
