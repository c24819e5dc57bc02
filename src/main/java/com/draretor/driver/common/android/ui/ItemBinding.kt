/*
 * Renders one order line item as a Compose view for a workflow screen: ItemBinding hands each
 * ItemScreen rendering to Item, which lays out a vertical column. The column holds an optional
 * expandable description, a dimmed part-number and price line, an optional weight/unit line and an
 * optional row of quantity counts. All visibility decisions come from null or empty checks on the
 * rendering, so the only local state is the description's expanded flag.
 */
package com.draretor.driver.common.android.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.CompositionLocalProvider

import com.draretor.driver.common.R
import com.draretor.driver.common.jvm.ui.ItemScreen
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.compose.composeViewFactory
import com.squareup.workflow1.ui.compose.tooling.Preview

import java.math.BigDecimal

/**
 * Registers Item as the view for ItemScreen and always stretches it to the available width; the
 * second lambda argument is not used.
 */
val ItemBinding: ViewFactory<ItemScreen> = composeViewFactory<ItemScreen> { rendering, _ ->
  Item(rendering, Modifier.fillMaxWidth())
}

@Composable
fun Item(
  rendering: ItemScreen,
  modifier: Modifier
) {
  // Sets the default text colour to the one that contrasts with the theme background, so every
  // Text below inherits it unless overridden.
  CompositionLocalProvider(
    LocalContentColor provides contentColorFor(MaterialTheme.colors.background)
  ) {
    Column(
      modifier = modifier.padding(horizontal = 0.dp, vertical = 4.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // An empty description shows nothing at all, including no clickable area.
      if (rendering.description.isNotEmpty()) {
        // Tapping the description toggles between a single line and the full text
        var isDescExpanded by remember { mutableStateOf(false) }
        Text(
          modifier = Modifier
            .fillMaxWidth()
            .clickable { isDescExpanded = !isDescExpanded },
          text = rendering.description,
          style = MaterialTheme.typography.body1,
          overflow = TextOverflow.Ellipsis,
          maxLines = if (isDescExpanded) Int.MAX_VALUE else 1
        )
      }
      // Every line after the description is drawn at medium alpha, visually ranking it below the
      // description.
      CompositionLocalProvider(
        LocalContentAlpha provides ContentAlpha.medium
      ) {
        // The first $ is a literal dollar sign, so part "A1", price 10, quantity 3 gives "A1: $10
        // x 3"; without a price it gives "A1: x 3".
        Text(if (rendering.price != null) "${rendering.partNumber}: $${rendering.price} x ${rendering.quantity}" else "${rendering.partNumber}: x ${rendering.quantity}")

        // Weight 1 and unit "kgs" give "1 kgs", weight alone gives "1", unit alone gives "kgs",
        // and neither gives null, so no line is drawn; toPlainString avoids exponent forms such as
        // 1E+3.
        val uom =
          if (rendering.weight != null && rendering.uom != null) "${rendering.weight!!.toPlainString()} ${rendering.uom}"
          else rendering.weight?.toPlainString() ?: rendering.uom
        if (uom != null) Text(uom)

        if (rendering.backorderedQuantity != null || rendering.orderedQuantity != null || rendering.shippedQuantity != null) {
          // Minimum intrinsic height lets the fillMaxHeight dividers match the tallest text
          // instead of stretching the row.
          Row(
            modifier = Modifier
              .fillMaxWidth()
              .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
          ) {
            if (rendering.backorderedQuantity != null) Text(stringResource(
              R.string.num_backorder,
              rendering.backorderedQuantity!!
            ))
            // Dividers only go between two shown counts: with backordered and shipped but no
            // ordered, this one is drawn and the next is not.
            if (rendering.backorderedQuantity != null && (rendering.orderedQuantity != null || rendering.shippedQuantity != null)) Divider(
              modifier = Modifier
                .padding(4.dp, vertical = 0.dp)
                .fillMaxHeight()
                .width(1.dp)
            )
            if (rendering.orderedQuantity != null) Text(stringResource(
              R.string.num_ordered,
              rendering.orderedQuantity!!
            ))
            if (rendering.orderedQuantity != null && rendering.shippedQuantity != null) Divider(
              modifier = Modifier
                .padding(4.dp, vertical = 0.dp)
                .fillMaxHeight()
                .width(1.dp)
            )
            if (rendering.shippedQuantity != null) Text(stringResource(
              R.string.num_shipped,
              rendering.shippedQuantity!!
            ))
          }
        }
      }
    }
  }
}

/**
 * Previews the binding with sample data through the workflow Preview helper and is excluded from
 * coverage reports.
 */
@ExcludeFromJacocoGeneratedReport
@Composable
@Preview
private fun ItemPreview() = ItemBinding.Preview(
  ItemScreen(
    "Really long description blah blah blah",
    "part num 123",
    BigDecimal.TEN,
    3,
    2,
    3,
    4,
    BigDecimal.ONE,
    "kgs"
  )
)
