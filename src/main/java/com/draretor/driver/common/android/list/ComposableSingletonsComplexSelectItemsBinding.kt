/*
 * Builds the Compose content for the complex item selection screen from a ComplexSelectItemsScreen
 * rendering, and sends user input back through its callbacks and its description state. The
 * description is bound with asMutableState, so typing writes into rendering.description rather
 * than into local state. Everything sits in one vertically scrolling column, in this order: intro
 * text, the selectable items, the reason spinner with the return button, an optional description
 * field, and the created returns. Both item lists are LazyColumns limited to 60–240 dp, because a
 * lazy list nested inside a vertical scroll must have a bounded height. Which controls appear
 * depends only on selectedReason and its needsDescription flag.
 */
package com.draretor.driver.common.android.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.draretor.driver.common.R
import com.draretor.driver.common.android.theme.DriverOutlinedTextField
import com.draretor.driver.common.android.theme.TextSpinner
import com.draretor.driver.common.jvm.root.main.route.stop.complexselectitems.ComplexSelectItemsScreen
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.compose.asMutableState

/**
 * Label of the description text field.
 */
public val complexSelectDescriptionLabel: @androidx.compose.runtime.Composable () -> kotlin.Unit =
    {
  Text(text = "Description")
}

/**
 * Content of [ComplexSelectItemsScreen]: the selectable items, the reason picker with an optional
 * description field, and the list of created returns.
 */
public val complexSelectScreenLambda:
    @androidx.compose.runtime.Composable (ComplexSelectItemsScreen, ViewEnvironment) -> kotlin.Unit =
    { rendering, _ ->
  var description: String by rendering.description.asMutableState()
  val focusManager: FocusManager = LocalFocusManager.current
  // Without a selected reason, a "select reason" placeholder entry is offered as well.
  val reasons =
      if (rendering.selectedReason == null) {
        // The placeholder is appended after the real reasons and its callback does nothing. It
        // drops out of the options as soon as the rendering carries a selected reason.
        rendering.reasons +
            Toggleable(
                stringResource(R.string.select_reason),
                true,
            ) {}
      } else {
        // With a reason selected, the spinner receives the rendering's reasons unchanged, with no
        // extra entry.
        rendering.reasons
      }
  CompositionLocalProvider(
      LocalContentColor provides MaterialTheme.colors.background,
      LocalContentColor provides MaterialTheme.colors.onBackground,
      content = {
        BoxWithConstraints(
            modifier =
                Modifier.wrapContentHeight().background(color = MaterialTheme.colors.background),
            content = {
              Column(
                  modifier =
                      Modifier.wrapContentHeight()
                          .verticalScroll(state = rememberScrollState(), enabled = true),
                  content = {
                    Text(
                        modifier = Modifier.padding(
                            start = 24.dp, end = 8.dp),
                        text = stringResource(R.string.return_modal_text),
                        fontSize = 14.sp,
                    )
                    Divider()
                    val selectItems = rendering.items
                    LazyColumn(
                        modifier =
                            Modifier.fillMaxWidth().heightIn(min = 60.dp, max = 240.dp),
                        content = { items(selectItems.size) { index: Int -> ToggleableItem(selectItems[index]) } },
                    )
                    androidx.compose.foundation.layout.Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                      // SpaceBetween keeps the spinner at the start and puts the return button,
                      // when this row shows it, at the far end.
                      androidx.compose.foundation.layout.Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                        content = {
                          TextSpinner(
                              options = reasons,
                          )
                          if (rendering.selectedReason?.needsDescription != true) {
                            // This branch runs when needsDescription is false or when no reason is
                            // selected, because a null safe-call result is not equal to true. For
                            // example, with selectedReason = null the button appears here. With
                            // needsDescription = true it moves below the description field, so
                            // exactly one return button is rendered in every case.
                            ReturnButton(rendering.onAdd)
                          }
                        },
                      )
                      // This is the exact negation of the test above. It is true only when a
                      // reason is selected and that reason needs a description, so a null reason
                      // never shows the field.
                      if (rendering.selectedReason?.needsDescription == true) {
                        // Edits go through the delegated description property, so they update the
                        // rendering's state. The Done IME action clears focus through the focus
                        // manager captured at the top of the lambda.
                        DriverOutlinedTextField(
                            value = description,
                            onValueChange = { description = it },
                            modifier = Modifier.padding(end = 8.dp).fillMaxWidth(),
                            label = complexSelectDescriptionLabel,
                            keyboardOptions =
                                KeyboardOptions(imeAction = ImeAction.Done),
                            keyboardActions =
                                KeyboardActions(
                                    onDone = {
                                      focusManager.clearFocus()
                                    },
                                ),
                            singleLine = true,
                        )
                        // This puts the same onAdd button right-aligned beneath the description
                        // field, so adding comes after the text has been entered.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top,
                            content = { ReturnButton(rendering.onAdd) },
                        )
                      }
                      // The heading stays inside the 16 dp padded column, so it lines up with the
                      // reason controls. The created returns list below the divider is outside
                      // that padding.
                      val title = stringResource(R.string.created_returns)
                      // The explicit fontSize and fontWeight override the matching values of the
                      // subtitle1 style, which still supplies the rest.
                      Text(
                          text = title,
                          fontSize = 19.sp,
                          fontWeight = FontWeight.SemiBold,
                          style = MaterialTheme.typography.subtitle1,
                      )
                    }
                    Divider()
                    val addedItems = rendering.addedItems
                    LazyColumn(
                        modifier =
                            Modifier.fillMaxWidth().heightIn(min = 60.dp, max = 240.dp),
                        content = { items(addedItems.size) { index: Int -> AddedItem(addedItems[index]) } },
                    )
                  },
              )
            },
        )
      },
  )
}
