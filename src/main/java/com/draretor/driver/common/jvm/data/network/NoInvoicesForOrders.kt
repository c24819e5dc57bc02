/*
 * Thrown for "No invoices found for orders", trimmed and matched case-insensitively.
 */
package com.draretor.driver.common.jvm.data.network

class NoInvoicesForOrders : ExtraErrorException()
