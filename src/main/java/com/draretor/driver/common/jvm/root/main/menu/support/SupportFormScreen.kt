/*
 * Render state for the support form: toggleable reason options, editable text fields, an optional
 * explanation tip, and submit and phone-check callbacks.
 */
package com.draretor.driver.common.jvm.root.main.menu.support

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.squareup.workflow1.ui.TextController

data class SupportFormScreen(
    val reasons: List<Toggleable<LocalizedString>>,
    val onSubmit: (() -> Unit)?,
    val name: TextController,
    val siteName: TextController,
    val reasonExplanationTip: LocalizedString?,
    val additionalDetails: TextController,
    val phoneNumber: TextController,
    val checkPhoneNumber: (String) -> Boolean,
)
