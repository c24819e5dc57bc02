/*
 * Holds what the COD task view renders; text edits flow back through the TextControllers, while
 * checkbox toggles go through onCheckedChanged, keyed by CodField.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.cod

import com.draretor.driver.common.jvm.data.domain.model.config.CodOption
import com.squareup.workflow1.ui.TextController

/**
 * Cash, check, charge and credit each get a checked flag and two text controllers, one for the
 * amount and one for the memo.
 */
data class CodScreen(
    val status: String,
    val warning: Boolean,
    val isCashChecked: Boolean,
    val isCheckChecked: Boolean,
    val isChargeChecked: Boolean,
    val isCreditChecked: Boolean,
    val cashAmountInput: TextController,
    val checkAmountInput: TextController,
    val chargeAmountInput: TextController,
    val creditAmountInput: TextController,
    val cashMemoInput: TextController,
    val checkMemoInput: TextController,
    val chargeMemoInput: TextController,
    val creditMemoInput: TextController,
    val onCheckedChanged: (field: CodField, isChecked: Boolean) -> Unit,
    val enabledOptions: List<CodOption>,
    val requireNotes: Boolean,
    val terms: Map<String, String>,
)
