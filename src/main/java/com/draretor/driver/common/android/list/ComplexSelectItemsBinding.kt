/*
 * Registers the Compose view factory that renders ComplexSelectItemsScreen and provides the button
 * used there to add items.
 */
package com.draretor.driver.common.android.list

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.draretor.driver.common.R
import com.draretor.driver.common.android.theme.DriverButton
import com.draretor.driver.common.jvm.root.main.route.stop.complexselectitems.ComplexSelectItemsScreen
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.compose.composeViewFactory

/**
 * The items, reason and created returns of [complexSelectScreenLambda].
 */
val ComplexSelectItemsBinding: ViewFactory<ComplexSelectItemsScreen> = composeViewFactory(complexSelectScreenLambda)

/**
 * The button stays disabled while onAdd is null. A short press and a long press run the same
 * callback.
 */
@Composable
fun ReturnButton(onAdd: (() -> Unit)?) {
    DriverButton(
        text = R.string.add_items,
        modifier = Modifier.padding(horizontal = 8.dp),
        enabled = onAdd != null,
        onClick = onAdd,
        onLongClick = onAdd,
    )
}
