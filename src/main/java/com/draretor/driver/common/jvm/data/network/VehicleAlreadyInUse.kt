/*
 * Thrown for messages that start with "Vehicle" and contain "currently in use".
 */
package com.draretor.driver.common.jvm.data.network

class VehicleAlreadyInUse : ExtraErrorException()
