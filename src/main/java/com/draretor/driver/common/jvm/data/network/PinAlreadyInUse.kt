/*
 * Thrown when the server says this pin is already in use.
 */
package com.draretor.driver.common.jvm.data.network

class PinAlreadyInUse : ExtraErrorException()
