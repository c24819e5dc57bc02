/*
 * Defines the email-collection screen as composable lambdas held in one object.
 * collectEmailContent takes a CollectEmailScreen rendering and shows the client name, an opt-in
 * note, a list of recipients, and an email field with an add button. The field edits the
 * rendering's email directly, and the button uses the rendering's validity flag and callback. The
 * available height picks between two layouts: below 500dp the lower parts get fixed or intrinsic
 * heights, otherwise they split the leftover space. emailLabel is passed in as the field's label.
 */
package com.draretor.driver.common.android.stop.task

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.draretor.driver.common.R
import com.draretor.driver.common.android.theme.DriverButton
import com.draretor.driver.common.android.theme.DriverOutlinedTextField
import com.draretor.driver.common.jvm.root.main.route.stop.task.collectemail.CollectEmailScreen
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.compose.asMutableState

/**
 * Each val in an object is created once, so these lambda instances are shared by every caller
 * rather than rebuilt on each recomposition.
 */
internal object ComposableSingletonsCollectEmailBinding {

    val emailLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.email))
    }

    /**
     * The ViewEnvironment is ignored. rendering.enableCheckmark() runs during composition, so it
     * is called again each time this lambda recomposes, before anything is drawn.
     */
    val collectEmailContent: @Composable (CollectEmailScreen, ViewEnvironment) -> Unit = { rendering, _ ->
        var email by rendering.email.asMutableState()
        val focusManager = LocalFocusManager.current
        rendering.enableCheckmark()
        CompositionLocalProvider(
            LocalContentColor provides contentColorFor(MaterialTheme.colors.background)
        ) {
            // BoxWithConstraints exposes maxHeight, which both height checks below read through
            // this@BoxWithConstraints.
            BoxWithConstraints(
                Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colors.background)
            ) {
                Column(
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                ) {
                    Text(
                        rendering.clientName,
                        Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        stringResource(R.string.emails_opted_in),
                        Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                        fontStyle = FontStyle.Italic,
                    )
                    Divider(Modifier.padding(vertical = 4.dp), thickness = 2.dp)
                    // On short screens the list gets a fixed height instead of sharing the remaining space
                    LazyColumn(
                        if (this@BoxWithConstraints.maxHeight < 500.dp) {
                            Modifier
                                .fillMaxWidth()
                                .height(128.dp)
                        } else {
                            Modifier
                                .fillMaxWidth()
                                .weight(1f)
                        }
                    ) {
                        // Adds one Recipient row for each entry in rendering.recipients, in list
                        // order. An empty list leaves the area between the dividers blank at its
                        // chosen height.
                        items(rendering.recipients) { recipient ->
                            Recipient(recipient)
                        }
                    }
                    Divider(Modifier.padding(vertical = 4.dp), thickness = 2.dp)
                    // Uses the same 500dp threshold as the list. On a short screen this column
                    // takes the height of its children. Otherwise it and the list both carry
                    // weight(1f), so on an 800dp-tall box they split whatever height is left after
                    // the header and dividers equally.
                    Column(
                        if (this@BoxWithConstraints.maxHeight < 500.dp) {
                            Modifier
                                .fillMaxWidth()
                                .height(IntrinsicSize.Max)
                        } else {
                            Modifier
                                .fillMaxWidth()
                                .weight(1f)
                        }
                    ) {
                        // The keyboard shows an email layout, and its Done action only clears
                        // focus. It does not add the address; adding happens only through the
                        // button.
                        DriverOutlinedTextField(
                            email,
                            { email = it },
                            Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth(),
                            label = emailLabel,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                            singleLine = true,
                        )
                        // Whether adding is allowed and what adding does both come from the
                        // rendering (isValidEmail and onAddEmail). The button is pinned to the
                        // right edge of its column.
                        DriverButton(
                            R.string.add_email,
                            Modifier
                                .padding(horizontal = 16.dp)
                                .align(Alignment.End),
                            rendering.isValidEmail,
                            rendering.onAddEmail,
                        )
                    }
                }
            }
        }
    }

    /**
     * The tint is the surrounding content colour at medium alpha, so it follows whatever
     * LocalContentColor is provided where the icon is placed.
     */
    val closeIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            stringResource(R.string.edit),
            tint = LocalContentColor.current.copy(alpha = ContentAlpha.medium),
        )
    }
}
