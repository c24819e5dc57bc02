/*
 * Supplies the Compose view factory that draws a CollectEmailScreen, and a Recipient composable
 * for one entry of that screen. CollectEmailBinding holds no UI of its own: it wraps the content
 * lambda referenced from ComposableSingletonsCollectEmailBinding. Recipient draws a full-width row
 * with the address on the left and a close button on the right that calls that recipient's remove
 * callback.
 */
package com.draretor.driver.common.android.stop.task

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.draretor.driver.common.jvm.root.main.route.stop.task.collectemail.CollectEmailScreen
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.compose.composeViewFactory

/**
 * The client's opted-in recipients, the e-mail field and its add button, as in
 * ComposableSingletonsCollectEmailBinding.collectEmailContent.
 */
val CollectEmailBinding: ViewFactory<CollectEmailScreen> =
  composeViewFactory(ComposableSingletonsCollectEmailBinding.collectEmailContent)

@Composable
fun Recipient(recipient: CollectEmailScreen.Recipient) {
  Column(
    modifier = Modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // The vertical 2dp and start 16dp paddings stack, and SpaceBetween pushes the text to the
    // start and the button to the far end.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 2.dp)
        .padding(start = 16.dp),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Text(recipient.email)
      // The screen's callback is passed through unchanged; the row keeps no state, so the entry
      // goes away only when a later rendering no longer lists it.
      IconButton(onClick = recipient.onRemoveClicked) {
        Icon(
          Icons.Default.Close,
          contentDescription = "close"
        )
      }
    }
  }
}
