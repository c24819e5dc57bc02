/*
 * Draws the workflow's support form. The screen's four text fields are wrapped as Compose mutable
 * state, and the form content is laid out over the theme background. Fixed labels for name, phone
 * and site come from string resources. A separate composable shows text in a platform TextView,
 * with phone numbers turned into tappable tel: links.
 */
package com.draretor.driver.common.android.menuoptions

import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.Patterns
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.draretor.driver.common.R
import com.draretor.driver.common.jvm.root.main.menu.support.SupportFormScreen
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.compose.asMutableState
import com.squareup.workflow1.ui.compose.composeViewFactory

/**
 * The name, phone, site and details fields become mutable state before layout, so the content can
 * read and write them.
 */
internal val supportFormScreen: @Composable (SupportFormScreen, ViewEnvironment) -> Unit = { screen, _ ->
    val name = screen.name.asMutableState()
    val phoneNumber = screen.phoneNumber.asMutableState()
    val siteName = screen.siteName.asMutableState()
    val additionalDetails = screen.additionalDetails.asMutableState()

    CompositionLocalProvider(LocalContentColor provides contentColorFor(MaterialTheme.colors.background)) {
        // Fills all available space and paints the background that the provided content color is
        // chosen against.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colors.background)
        ) {
            SupportFormContent(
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
 * The labels are top-level values, so each recomposition reuses the same instance.
 */
private val fullNameLabel: @Composable () -> Unit = { Text(text = stringResource(R.string.full_name)) }

private val phoneNumberLabel: @Composable () -> Unit = { Text(text = stringResource(R.string.phone_number)) }

private val siteNameLabel: @Composable () -> Unit = { Text(text = stringResource(R.string.site_name)) }

val SupportFormBinding: ViewFactory<SupportFormScreen> =
  composeViewFactory(content = supportFormScreen)

/**
 * Shows a null text as empty and takes its font size from the current Compose text style.
 */
@Composable
fun DefaultLinkifyText(
  modifier: Modifier = Modifier,
  text: String?
) {
  // Both locals are read here because the update lambda runs outside composition.
  val context = LocalContext.current
  val textStyle = LocalTextStyle.current
  // The TextView is created once and reused across recompositions
  val textView =
    remember {
      TextView(context)
    }
  // The update lambda sets the text before adding links, so the link spans match the current
  // content. The movement method makes taps on those spans work. A 16.sp style gives a textSize of
  // 16, which TextView reads as scaled pixels.
  AndroidView(
    factory = { textView },
    modifier = modifier,
    update = {
      it.text = text ?: ""
      it.textSize = textStyle.fontSize.value
      it.linksClickable = true
      Linkify.addLinks(
        it,
        Patterns.PHONE,
        "tel:",
        Linkify.sPhoneNumberMatchFilter,
        Linkify.sPhoneNumberTransformFilter
      )
      it.movementMethod = LinkMovementMethod.getInstance()
    }
  )
}
