/*
 * Renders the editable items of an ItemsScreen in one of two modes chosen by showAllItems. In full
 * mode, a bold header sits above a lazy, scrolling column that holds every item. In compact mode,
 * a plain column shows up to ten items, followed by optional add and load-all controls driven by
 * nullable callbacks in the rendering. The remaining values are small composable slots holding
 * icons and text labels.
 */
package com.draretor.driver.common.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.draretor.driver.common.R
import com.draretor.driver.common.jvm.root.main.route.stop.order.items.ItemsScreen
import com.squareup.workflow1.ui.ViewEnvironment

internal val itemsLambda5 =
    @Composable { rendering: ItemsScreen, _: ViewEnvironment ->
        CompositionLocalProvider(LocalContentColor provides contentColorFor(MaterialTheme.colors.background)) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // In full mode the LazyColumn composes only the rows currently visible, so every
                // item can be listed; it sits inside a BoxWithConstraints that fills the remaining
                // size.
                if (rendering.showAllItems) {
                    Text(
                        stringResource(R.string.all_items),
                        modifier = Modifier.padding(8.dp),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Divider()
                    BoxWithConstraints(
                        Modifier
                            .fillMaxSize()
                            .padding(4.dp)
                    ) {
                        LazyColumn(modifier = Modifier.padding(horizontal = 4.dp)) {
                            items(
                                rendering.items.size
                            ) { index ->
                                EditableItem(
                                    rendering.items[index]
                                )
                                Divider()
                            }
                        }
                    }
                    Divider()
                } else {
                    // Only the first ten items are shown inline
                    rendering.items.take(10).forEach {
                        EditableItem(it)
                        Divider()
                    }
                    // An item already in progress takes priority. AddingItem is shown when
                    // itemBeingAdded is set, and because let yields Unit, which is non-null, the
                    // elvis branch is skipped. Otherwise AddItem appears only if onAddItemClicked
                    // is non-null, and neither control appears when both are null.
                    rendering.itemBeingAdded?.let { addingItem ->
                        AddingItem(addingItem)
                    } ?: rendering.onAddItemClicked?.let { onAddItemClicked ->
                        AddItem(onAddItemClicked)
                    }
                    // The load-all control is shown only when the rendering supplies its callback.
                    rendering.onLoadAllItems?.let { onLoadAllItems ->
                        LoadAll(onLoadAllItems)
                    }
                }
            }
        }
    }

private val itemsLambda4 = @Composable {
    // The tint keeps the current content color but at medium alpha, so the edit icon reads as
    // secondary to text drawn in the same color.
    Icon(
        imageVector = Icons.Default.Edit,
        contentDescription = stringResource(R.string.edit),
        tint = LocalContentColor.current.copy(alpha = ContentAlpha.medium)
    )
}

private val itemsLambda9 = @Composable {
    Text(
        stringResource(id = R.string.new_quantity)
    )
}

private val itemsLambda10 = @Composable {
    Icon(
        imageVector = Icons.Default.Check,
        contentDescription = stringResource(id = R.string.done)
    )
}

private val itemsLambda7 = @Composable {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = stringResource(id = R.string.close)
    )
}

private val itemsLambda3 = @Composable {
    Icon(
        imageVector = Icons.Default.Add,
        contentDescription = stringResource(id = R.string.done)
    )
}

private val itemsLambda6 = @Composable {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = stringResource(id = R.string.close)
    )
}

/**
 * Uses a drawable resource through painterResource rather than a built-in vector, with the scan
 * string as its accessibility description.
 */
private val itemsLambda1 = @Composable {
    Icon(
        painter = painterResource(id = R.drawable.ic_camera),
        contentDescription = stringResource(id = R.string.scan)
    )
}

private val itemsLambda11 = @Composable {
    Text(
        stringResource(id = R.string.item_number)
    )
}

private val itemsLambda12 = @Composable {
    Text(
        stringResource(id = R.string.quantity)
    )
}

/**
 * These labels, like the others, are read from string resources, so they follow the device locale.
 */
private val itemsLambda15 = @Composable {
    Text(
        stringResource(id = R.string.manufacturer)
    )
}
