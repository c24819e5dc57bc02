/*
 * Turns Extra API error bodies into typed exceptions. Each response body is peeked, decoded as
 * ErrorResponse and matched against known messages. On a match the response is closed and the
 * exception thrown; otherwise the response is returned unchanged. A body that cannot be decoded
 * but contains Not Found becomes SiteNotFound.
 */
package com.draretor.driver.common.jvm.data.network

import com.draretor.driver.common.jvm.workflow.defaultJson
import kotlinx.serialization.decodeFromString
import okhttp3.Interceptor
import okhttp3.Response

class ExtraErrorInterceptor : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val response = chain.proceed(chain.request())

    // Peek at the body so it stays readable for the caller.
    val bodyText = response.peekBody(1000000L).string()

    // The caller never receives this response, so it is closed before throwing to release its
    // resources.
    extractError(bodyText)?.also {
      response.close()
      throw it
    }
    return response
  }

  @Suppress("TooGenericExceptionCaught")
  private fun extractError(body: String): Exception? {
    return try {
      val errorResponse = defaultJson.decodeFromString<ErrorResponse>(body)

      // errorMessage takes precedence over error; for example, {"error":"x","errorMessage":"y"}
      // yields y.
      val msg = errorResponse.errorMessage ?: errorResponse.error

      // Without a message, only an explicit success=false counts as an error, so a missing success
      // field passes through.
      if (msg == null) {
        if (errorResponse.success != false) {
          null
        } else {
          ExtraErrorException()
        }
      } else {
        when {
          // Known server messages map to specific exceptions.
          msg.contains("444")
            -> IncorrectPassword()
          msg.contains("unable to get driver by pin")
            -> DriverNotFound()
          msg.contains("This pin is already in use")
            -> PinAlreadyInUse()
          msg.contains("No orders for")
            -> NoOrdersFound()
          msg.contains("Driver must have a vehicle selected")
            -> MustHaveVehicleSelected()
          msg.contains("Unable to find invoices:")
            -> {
            // Keeps the text between the first and second colon. For example, "Unable to find
            // invoices: 12, 15" gives " 12, 15", leading space included.
            val mIdsList = msg.split(":")
            UnableToFindInvoices(mIdsList[1])
          }
          msg.trim().equals("No invoices found for orders", ignoreCase = true)
            -> NoInvoicesForOrders()
          msg.trim().equals("Validation Needed", ignoreCase = true)
            -> PaymentValidationNeeded()
          msg == "Driver must complete DVIR before starting a route."
            -> MustCompleteDvir()
          msg == "Unable to start route due to incomplete DVIR."
            -> MustCompleteDvir()
          msg == "Driver must complete a passed DVIR before starting a route."
            -> FailedDvir()
          msg == "Could not find associated driver"
            -> DriverNotFound()
          msg == "Not all required skills are met by this driver"
            -> SkillsNotMet()
          msg.startsWith("Vehicle") &&
            msg.contains("currently in use") ->
            VehicleAlreadyInUse()
          // A blank message is not treated as an error.
          msg.isBlank() -> null
          else -> ExtraErrorException(msg)
        }
      }
    } catch (_: Exception) {
      // Any exception from decoding or matching lands here, for example when the body is an HTML
      // page.
      when {
        body.contains("Not Found") -> SiteNotFound()
        else -> null
      }
    }
  }
}
