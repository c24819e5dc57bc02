/*
 * Keys for the amount and memo fields of cash, charge, credit and check.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.cod

enum class CodField {
    CASH_AMOUNT,
    CHARGE_AMOUNT,
    CREDIT_AMOUNT,
    CHECK_AMOUNT,
    CASH_MEMO,
    CHARGE_MEMO,
    CREDIT_MEMO,
    CHECK_MEMO,
}
