/*
 * Holds the support form's four editable text inputs and its localized reason as one serializable
 * state value.
 */
package com.draretor.driver.common.jvm.root.main.menu.support

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class SupportFormState(
    @Contextual val name: TextController,
    @Contextual val siteName: TextController,
    val reason: LocalizedString,
    @Contextual val additionalDetails: TextController,
    @Contextual val phoneNumber: TextController
)
