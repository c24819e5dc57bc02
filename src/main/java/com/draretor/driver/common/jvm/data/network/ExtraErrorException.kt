/*
 * Base IOException for server errors; errMsg doubles as the exception message.
 */
package com.draretor.driver.common.jvm.data.network

import java.io.IOException

open class ExtraErrorException(
  val errMsg: String? = null,
) : IOException(errMsg)
