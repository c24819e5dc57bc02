/*
 * Thrown when the server says the driver must have a vehicle selected.
 */
package com.draretor.driver.common.jvm.data.network

class MustHaveVehicleSelected : ExtraErrorException()
