/*
 * Holds eight editable text fields for this task, pairing the cash, check, charge and credit
 * amounts with a memo or check number each.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.cod

import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class CodState(
    @Contextual val cashAmount: TextController,
    @Contextual val checkAmount: TextController,
    @Contextual val chargeAmount: TextController,
    @Contextual val creditAmount: TextController,
    @Contextual val cashMemo: TextController,
    @Contextual val checkNum: TextController,
    @Contextual val chargeMemo: TextController,
    @Contextual val creditMemo: TextController
)
