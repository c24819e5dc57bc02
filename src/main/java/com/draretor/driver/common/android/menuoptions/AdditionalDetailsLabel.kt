/*
 * Draws the label for the support form's additional-details field as a composable function object.
 * It prefers the screen's explanation tip, translated with the current Android context, and falls
 * back to a fixed string resource when the tip is null.
 */
package com.draretor.driver.common.android.menuoptions

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.draretor.driver.common.R
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.jvm.root.main.menu.support.SupportFormScreen

internal class AdditionalDetailsLabel(private val screen: SupportFormScreen) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = screen.reasonExplanationTip?.translate(LocalContext.current) ?: stringResource(R.string.additional_details))
    }
}
