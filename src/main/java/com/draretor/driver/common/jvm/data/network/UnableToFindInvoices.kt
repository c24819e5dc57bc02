/*
 * invoices holds the raw text after the first colon of the message.
 */
package com.draretor.driver.common.jvm.data.network

class UnableToFindInvoices(val invoices: String) : ExtraErrorException()
