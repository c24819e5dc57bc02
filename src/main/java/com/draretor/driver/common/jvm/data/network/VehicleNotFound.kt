/*
 * ExtraErrorException subtype without a message, catchable apart from other IOExceptions.
 */
package com.draretor.driver.common.jvm.data.network

class VehicleNotFound : ExtraErrorException()
