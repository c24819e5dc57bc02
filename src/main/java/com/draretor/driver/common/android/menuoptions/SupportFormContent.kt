/*
 * Renders a scrollable support contact form: a phone row, an email instruction row, text fields
 * for name, phone number and site name, a reason spinner, a details field and a send button. The
 * field text lives in MutableState objects owned by the caller. Each field writes keystrokes back
 * into its state, and recomposition reads the new value to redraw the field and re-run its error
 * check. Validation and submission come from the SupportFormScreen, which supplies the phone
 * check, the reason list, the explanation tip and the onSubmit action that decides whether sending
 * is possible.
 */
package com.draretor.driver.common.android.menuoptions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.draretor.driver.common.R
import com.draretor.driver.common.android.theme.DriverButton
import com.draretor.driver.common.android.theme.DriverOutlinedTextField
import com.draretor.driver.common.android.theme.TextSpinner
import com.draretor.driver.common.android.util.translate
import com.draretor.driver.common.jvm.root.main.menu.support.SupportFormScreen

@Composable
internal fun BoxWithConstraintsScope.SupportFormContent(
    name: MutableState<String>,
    screen: SupportFormScreen,
    phoneNumber: MutableState<String>,
    siteName: MutableState<String>,
    additionalDetails: MutableState<String>
) {
    // verticalScroll lets the column grow past the available height, as happens on short screens
    // or with the soft keyboard open, and the user can still reach the send button. fillMaxSize
    // makes the column take the whole enclosing box.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row (
            Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ){
            // The 48dp size includes the padding applied after it, so the glyph itself is drawn
            // smaller: 48 minus 8 top and 2 bottom gives 38dp tall, and 48 minus 8 end gives 40dp
            // wide.
            Icon(
                painter = painterResource(R.drawable.ic_phone),
                contentDescription = stringResource(R.string.call_our_support_team),
                modifier = Modifier
                    .size(48.dp)
                    .padding(top = 8.dp, end = 8.dp, bottom = 2.dp)
                    .align(Alignment.CenterVertically),
                tint = LocalContentColor.current.copy(alpha = ContentAlpha.medium)
            )

            // The support number is a fixed literal and is passed unchanged to DefaultLinkifyText.
            val phone = "(555) 555-0100"

            DefaultLinkifyText(Modifier.padding(horizontal = 16.dp).align(Alignment.CenterVertically), phone)
        }

        Row (
            Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ){
            Icon(
                painter = painterResource(R.drawable.ic_envelope),
                contentDescription = stringResource(R.string.email),
                modifier = Modifier
                    .size(48.dp)
                    .padding(top = 8.dp, end = 8.dp, bottom = 2.dp)
                    .align(Alignment.CenterVertically),
                tint = LocalContentColor.current.copy(alpha = ContentAlpha.medium)
            )

            Text(text = stringResource(R.string.support_form_instruction), modifier = Modifier
                .padding(horizontal = 16.dp)
                .align(Alignment.CenterVertically), color = LocalContentColor.current.copy(alpha = ContentAlpha.medium))
        }

        // Reading the state once into a local means the shown text and its error check use the
        // same value within this composition.
        val foundName = name.value
        // The error flag is on whenever the name is blank, including whitespace only. A fresh
        // empty form therefore starts with this field flagged.
        DriverOutlinedTextField(
            value = foundName,
            singleLine = true,
            onValueChange = { name.value = it },
            label = { Text(stringResource(R.string.name)) },
            isError = foundName.isBlank(),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp)
        )

        val foundPhone = phoneNumber.value
        // The error state depends only on screen.checkPhoneNumber. KeyboardType.Phone asks the
        // keyboard for a phone layout but does not stop other characters being entered.
        DriverOutlinedTextField(
            value = foundPhone,
            singleLine = true,
            onValueChange = { phoneNumber.value = it },
            label = { Text(stringResource(R.string.phone_number)) },
            isError = !screen.checkPhoneNumber(foundPhone),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Next),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp)
        )

        val foundSiteName = siteName.value
        DriverOutlinedTextField(
            value = foundSiteName,
            singleLine = true,
            enabled = true,
            onValueChange = { siteName.value = it },
            label = { Text(stringResource(R.string.site_name_optional)) },
            isError = foundSiteName.isBlank(),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp)
        )

        // The spinner options are screen.reasons translated against the current Android context.
        TextSpinner(
            Modifier.padding(horizontal = 8.dp),
            options = translate(screen.reasons, LocalContext.current),
        )

        val foundReason = additionalDetails.value
        // Details are required only when the screen has an explanation tip or offers no reasons.
        // For example, with a null tip and a non-empty reason list the field is never flagged.
        // With an empty reason list and text of only spaces it is flagged, because isBlank counts
        // that text as blank. singleLine is false so longer explanations can wrap.
        DriverOutlinedTextField(
            value = foundReason,
            singleLine = false,
            onValueChange = { additionalDetails.value = it },
            label = { AdditionalDetailsLabel(screen)() },
            isError = (screen.reasonExplanationTip != null || screen.reasons.isEmpty()) && foundReason.isBlank(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // The button is enabled exactly when screen.onSubmit is non-null, and that same action
            // is the click handler, so the screen alone controls when sending is possible.
            DriverButton(R.string.send, Modifier.padding(horizontal = 8.dp), enabled = screen.onSubmit != null, onClick = screen.onSubmit, screen.onSubmit)
        }
    }
}
