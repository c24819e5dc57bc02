package com.draretor.driver.common.android.menuoptions

import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.Patterns
import android.widget.TextView
import androidx.compose.material.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.draretor.driver.common.jvm.root.main.menu.support.SupportFormScreen
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.compose.composeViewFactory

val SupportFormBinding: ViewFactory<SupportFormScreen> =
  composeViewFactory(content = { rendering, _ ->
    TODO()
  })

/**
 * Null text is shown as an empty string. Phone-number links are added with the "tel:" scheme, so
 * tapping one opens the dialer.
 */
@Composable
fun DefaultLinkifyText(
  modifier: Modifier = Modifier,
  text: String?
) {
  val context = LocalContext.current
  val textStyle = LocalTextStyle.current
  // The TextView is created once and reused across recompositions
  val textView =
    remember {
      TextView(context)
    }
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
