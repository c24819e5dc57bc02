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
 * Both the top bar title and the bottom button use the add_items text.
 */
val ComplexSelectItemsBinding: ViewFactory<ComplexSelectItemsScreen> = composeViewFactory<ComplexSelectItemsScreen> { it, vs ->
    with(it) {
        vs.scaffoldRes()
            .withTopBar { DriverTopBar(stringResource(R.string.add_items), vs) }
            .withBottomBar { DriverBottomBar(vs) { ReturnButton(onReturnToInstructions) } }
            .render(vs) {
                ComplexSelectItemList(modifier = Modifier)
            }
    }
}

/**
 * The button is disabled when onAdd is null, and a long click runs the same action as a click.
 */
@Composable
fun ReturnButton(onAdd: (() -> Unit)?) {
    DriverButton(
        text = R.string.add_items,
        modifier = Modifier.padding(horizontal = 8.dp),
        isEnabled = onAdd != null,
        onClick = onAdd,
        onLongClick = onAdd,
    )
}
