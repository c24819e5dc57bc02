/*
 * Thrown when the server requires a passed DVIR before starting a route.
 */
package com.draretor.driver.common.jvm.data.network

class FailedDvir : ExtraErrorException()
