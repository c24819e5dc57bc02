/*
 * Thrown for "Validation Needed", trimmed and compared ignoring case.
 */
package com.draretor.driver.common.jvm.data.network

class PaymentValidationNeeded : ExtraErrorException()
