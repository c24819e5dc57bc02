/*
 * Renders the approve-orders screen as a Compose view that a workflow ViewFactory binds to
 * ApproveOrdersScreen. The screen's stops are flattened into one lazy list of stops, their orders
 * and, for expanded orders, their line items. Each row is indented by depth and drawn by a
 * matching row composable. Tapping a stop starts navigation by address with the screen's NavApp,
 * and tapping an order reports approval. The bottom button forwards to the screen's done callback,
 * and a preview builds a sample with one stop, order and item.
 */
package com.draretor.driver.approveorders

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Checkbox
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.theme.pickupInactive
import com.draretor.driver.common.android.util.navigateTo
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.platform.NavApp
import com.draretor.driver.common.jvm.root.main.route.approve.ApproveOrdersScreen
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.compose.composeViewFactory
import com.squareup.workflow1.ui.compose.tooling.Preview
import java.math.BigDecimal

val ApproveOrdersBinding: ViewFactory<ApproveOrdersScreen> =
	composeViewFactory<ApproveOrdersScreen> { screen, _ ->
		Column(
			Modifier
				.statusBarsPadding()
				.navigationBarsPadding(),
			verticalArrangement = Arrangement.spacedBy(4.dp)
		) {
			// The list takes weight 1f, so it fills whatever height the button leaves, and the
			// button stays pinned at the bottom of the bar-padded column.
			List(screen.stops, screen.navApp, Modifier
				.fillMaxWidth()
				.weight(1f))
			TextButton(
				onClick = screen.onDoneClicked,
				modifier = Modifier
					.fillMaxWidth()
					.padding(horizontal = 16.dp)
					.padding(bottom = 8.dp)
			) {
				Text("APPROVE AND CONTINUE")
			}
		}
	}

/**
 * The flattened order matters: each stop comes right before its orders, and each order right
 * before its items. For example, a stop with an expanded order of 3 items and a collapsed order
 * yields 1 + 1 + 3 + 1 = 6 rows. Any element that is not a Stop, Order or Item makes the padding
 * and content branches throw IllegalArgumentException.
 */
@Composable
internal fun List(stops: List<ApproveOrdersScreen.Stop>, navApp: NavApp, modifier: Modifier) {
	// Stops, their orders and the items of expanded orders, as one flat list
	val children = stops.flatMap { stop ->
		listOf(stop) +
			stop.orders.flatMap { order ->
				listOf(order) + (order.items.takeIf { order.isItemsExpanded }.orEmpty())
			}
	}
	LazyColumn(modifier) {
		items(children) { item ->
			val context = LocalContext.current
			// Start padding encodes depth: stops at 0 dp, orders at 16 dp and items at 32 dp.
			Surface(Modifier
				.padding(
					start = when (item) {
						is ApproveOrdersScreen.Stop -> 0.dp
						is ApproveOrdersScreen.Order -> 16.dp
						is ApproveOrdersScreen.Item -> 32.dp
						else -> throw IllegalArgumentException()
					}
				)
				.fillMaxWidth()
				.clickable {
					// Item rows have no click action. Because this when is a statement, it needs
					// no else branch.
					when (item) {
						is ApproveOrdersScreen.Stop -> {
							// Coordinates are passed as 0.0 with navigateByAddress set, so only
							// the stop's address and business name identify the destination.
							context.navigateTo(
								lat = 0.0,
								lng = 0.0,
								address = item.address,
								name = item.businessName,
								navigateByAddress = true,
								navApp = navApp,
							)
						}
						is ApproveOrdersScreen.Order ->
							item.onApproveToggled?.invoke(true)
					}
				},
				color = when (item) {
					is ApproveOrdersScreen.Stop -> if (item.isCurrentStop) {
						// The current stop is highlighted with the theme's pickupInactive color;
						// every other row uses the background color.
						MaterialTheme.colors.pickupInactive
					} else {
						MaterialTheme.colors.background
					}
					is ApproveOrdersScreen.Order -> MaterialTheme.colors.background
					is ApproveOrdersScreen.Item -> MaterialTheme.colors.background
					else -> MaterialTheme.colors.background
				}
			) {
				// The content color is forced to onBackground even on the highlighted stop, so
				// text color does not follow the surface color.
				CompositionLocalProvider(
					LocalContentColor.provides(MaterialTheme.colors.onBackground)
				) {
					when (item) {
						is ApproveOrdersScreen.Stop -> {
							Stop(item)
						}
						is ApproveOrdersScreen.Order -> {
							Order(item)
						}
						is ApproveOrdersScreen.Item -> {
							LineItem(item)
						}
						else -> throw IllegalArgumentException()
					}
				}
			}
		}
	}
}

@Composable
private fun Stop(stop: ApproveOrdersScreen.Stop) {
	Column(Modifier.padding(16.dp, 8.dp), Arrangement.Top, Alignment.Start) {
		Text(
			stop.businessName, fontSize = 20.sp,
			fontWeight = FontWeight.Bold
		)
		Text(stop.address)
		val context = LocalContext.current
		val phoneNumber = stop.phoneNumber
		// The phone line appears only when a number exists. Tapping it fires ACTION_DIAL with a
		// tel: URI, which opens the dialer prefilled and does not place the call.
		if (phoneNumber != null) {
			Text(
				text = phoneNumber,
				modifier = Modifier
					.clickable {
						val intent = Intent(Intent.ACTION_DIAL)
							.setData(Uri.parse("tel:${stop.phoneNumber}"))
						context.startActivity(intent)
					},
				style = TextStyle(textDecoration = TextDecoration.Underline),
			)
		}
		// The drive time is a LocalizedString, resolved against the current context.
		Text(stop.driveTime.translate(context))
	}
}

@Composable
private fun Order(order: ApproveOrdersScreen.Order) {
	Row(
		Modifier
			.padding(16.dp, 8.dp)
			.fillMaxWidth(),
		Arrangement.SpaceBetween,
		Alignment.Top,
	) {
		// The text column takes the remaining width, so the checkbox stays at the row's end.
		Column(Modifier.weight(1f)) {
			val context = LocalContext.current
			Text(
				text = order.title.translate(context),
				fontSize = 18.sp,
			)
			val notes = order.notes
			if (notes != null) {
				Text(notes)
			}
			val eta = order.eta
			if (eta != null) {
				Text(eta.translate(context))
			}
		}
		// The checkbox appears only when the order has an approve callback, so orders without one
		// are read-only.
		order.onApproveToggled?.let { onApproveToggled ->
			Checkbox(
				checked = order.isApproved,
				onCheckedChange = onApproveToggled,
				modifier = Modifier
					.padding(start = 16.dp)
					.scale(1.5f)
			)
		}
	}
}

@Composable
private fun LineItem(item: ApproveOrdersScreen.Item) {
	Column(Modifier
		.padding(16.dp, 8.dp)
		.fillMaxWidth()) {
		Text(
			text = item.description,
			fontSize = 14.sp
		)
		// setScale(2) without a rounding mode pads the price to two decimals. For example,
		// BigDecimal.TEN with part 123 and quantity 69 shows "123 - $10.00 x 69". A price with
		// more than two fractional digits makes setScale throw ArithmeticException.
		Text(text = "${item.partNumber} - $${item.price.setScale(2).toPlainString()} x ${item.quantity}")
	}
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
fun PreviewApproveOrders() {
	// The sample order is expanded and has a callback, so the preview shows all three row kinds
	// and the checkbox.
	ApproveOrdersBinding.Preview(
		ApproveOrdersScreen(
			stops = listOf(
				ApproveOrdersScreen.Stop(
					id = 1,
					businessName = "Sparky's Domain",
					address = "123 Sparky St",
					phoneNumber = "123-456-7890",
					driveTime = LocalizedString.Raw("a bazilion hours"),
					isCurrentStop = true,
					orders = listOf(
						ApproveOrdersScreen.Order(
							isApproved = true,
							title = LocalizedString.Raw("Food"),
							notes = "Say hi too",
							eta = LocalizedString.Raw("12:34"),
							isItemsExpanded = true,
							items = listOf(
								ApproveOrdersScreen.Item(
									3,
									"food",
									"123",
									BigDecimal.TEN,
									69
								)
							),
							onApproveToggled = { },
						)
					)
				),
			),
			navApp = NavApp.SYSTEM,
			onDoneClicked = { },
		),
	)
}
