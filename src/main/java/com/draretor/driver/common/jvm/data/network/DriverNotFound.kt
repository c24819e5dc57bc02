/*
 * Error thrown when the server reports the driver cannot be found.
 */
package com.draretor.driver.common.jvm.data.network

class DriverNotFound : ExtraErrorException()
