package com.draretor.driver.common.android.menuoptions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.draretor.driver.common.R
import com.draretor.driver.common.jvm.root.main.menu.support.SupportFormScreen
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.compose.asMutableState

/**
 * Each text field is bridged through asMutableState, so typing writes back into the screen's text
 * controllers rather than only into local state.
 */
internal val supportFormScreen: @Composable (SupportFormScreen, ViewEnvironment) -> Unit = { screen, _ ->
    val name = screen.name.asMutableState()
    val phoneNumber = screen.phoneNumber.asMutableState()
    val siteName = screen.siteName.asMutableState()
    val additionalDetails = screen.additionalDetails.asMutableState()

    CompositionLocalProvider(LocalContentColor provides contentColorFor(MaterialTheme.colors.background)) {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colors.background)
        ) {
            SupportFormFields(
                name = name,
                screen = screen,
                phoneNumber = phoneNumber,
                siteName = siteName,
                additionalDetails = additionalDetails,
            )
        }
    }
}

/**
 * The labels are top-level values, so every recomposition reuses the same lambda instances.
 */
private val fullNameLabel: @Composable () -> Unit = { Text(text = stringResource(R.string.full_name)) }

private val phoneNumberLabel: @Composable () -> Unit = { Text(text = stringResource(R.string.phone_number)) }

private val siteNameLabel: @Composable () -> Unit = { Text(text = stringResource(R.string.site_name)) }
