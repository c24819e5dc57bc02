/*
 * Holds composable lambdas that are built once and render the create-pickup screen and its fixed
 * labels. Seven two-argument lambdas each show one constant text through DebugText, and skip their
 * body when the flag test and the composer allow it. lambda8 takes a CreatePickupScreen rendering
 * and wraps five of its fields as MutableState values. It then picks a layout from the space that
 * BoxWithConstraints measures: short screens get a padded Row without the heading, and taller ones
 * get a scrolling Column that starts with CreatePickupHeading. In both, a width under 800 dp
 * selects SingleColumnContent and anything wider selects DualColumnContent, and each receives the
 * same states, a ManufacturerSetter and the current description text.
 */
package com.draretor.driver.common.android.menuoptions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupScreen
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.compose.asMutableState

@Suppress("NAME_SHADOWING", "UnnecessaryVariable", "LocalVariableName", "RedundantVisibilityModifier", "UNCHECKED_CAST")
public object ComposableSingletonsCreatePickupBinding {
    /**
     * Each field is a var exposed as a plain JVM field, created once when the object initializes
     * and shared by every caller; the result of composableLambdaInstance is cast to the exact
     * Function type that callers invoke.
     */
    @JvmField
    public var lambda1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            717510591,
            false,
            { it: Composer, i: Int ->
                if ((i and 0b1011 != 0b0010) || !it.skipping) {
                    // The body runs unless i and 0b1011 equals 0b0010 while the composer is
                    // skipping; for example, i = 0b0011 gives 0b0011, which is not 0b0010, so the
                    // label is emitted even during a skipping pass.
                    DebugText(
                        "This will be shown in landscape mode.",
                        null,
                        it,
                        0b110,
                        2
                    )
                } else {
                    // skipToGroupEnd keeps the label emitted earlier instead of calling DebugText
                    // again.
                    it.skipToGroupEnd()
                }
            }
        ) as Function2<Composer, Int, Unit>

    /**
     * lambda2 through lambda7 repeat lambda1's skip test and differ only in their key and label
     * text.
     */
    @JvmField
    public var lambda2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -488254092,
            false,
            { it: Composer, i: Int ->
                if ((i and 0b1011 != 0b0010) || !it.skipping) {
                    DebugText("Name", null, it, 0b110, 2)
                } else {
                    it.skipToGroupEnd()
                }
            }
        ) as Function2<Composer, Int, Unit>

    @JvmField
    public var lambda3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            624856446,
            false,
            { it: Composer, i: Int ->
                if ((i and 0b1011 != 0b0010) || !it.skipping) {
                    DebugText(
                        "5 widgets",
                        null,
                        it,
                        0b110,
                        2
                    )
                } else {
                    it.skipToGroupEnd()
                }
            }
        ) as Function2<Composer, Int, Unit>

    @JvmField
    public var lambda4: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            828715687,
            false,
            { it: Composer, i: Int ->
                if ((i and 0b1011 != 0b0010) || !it.skipping) {
                    DebugText("Internal", null, it, 0b110, 2)
                } else {
                    it.skipToGroupEnd()
                }
            }
        ) as Function2<Composer, Int, Unit>

    @JvmField
    public var lambda5: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1658522910,
            false,
            { it: Composer, i: Int ->
                if ((i and 0b1011 != 0b0010) || !it.skipping) {
                    DebugText("Account", null, it, 0b110, 2)
                } else {
                    it.skipToGroupEnd()
                }
            }
        ) as Function2<Composer, Int, Unit>

    @JvmField
    public var lambda6: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1647613592,
            false,
            { it: Composer, i: Int ->
                if ((i and 0b1011 != 0b0010) || !it.skipping) {
                    DebugText("Route", null, it, 0b110, 2)
                } else {
                    it.skipToGroupEnd()
                }
            }
        ) as Function2<Composer, Int, Unit>

    @JvmField
    public var lambda7: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -202180912,
            false,
            { it: Composer, i: Int ->
                if ((i and 0b1011 != 0b0010) || !it.skipping) {
                    DebugText("Comments", null, it, 0b110, 2)
                } else {
                    it.skipToGroupEnd()
                }
            }
        ) as Function2<Composer, Int, Unit>

    /**
     * The ViewEnvironment argument is ignored; only the rendering's fields and the measured size
     * decide what is drawn.
     */
    @JvmField
    public var lambda8: Function4<CreatePickupScreen, ViewEnvironment, Composer, Int, Unit> =
        composableLambdaInstance(
            -1724928640,
            false,
            @Composable { rendering: CreatePickupScreen, _: ViewEnvironment ->
                val nameState = rendering.customer.asMutableState()
                // Local names do not match the fields they wrap: nameState holds customer,
                // accountState holds partNumber, pickupRouteState holds quantity and
                // commentsBinding holds description.
                val accountState = rendering.partNumber.asMutableState()
                // manufacturerState is the only state that is also handed to a setter;
                // ManufacturerSetter writes entered text back into it through writeManufacturer.
                val manufacturerState = rendering.manufacturer.asMutableState()
                val pickupRouteState = rendering.quantity.asMutableState()
                // commentsBinding is passed twice below: once as the state itself and once as a
                // String read by readDescription at the moment of composition.
                val commentsBinding = rendering.description.asMutableState()

                CompositionLocalProvider(
                    LocalContentColor provides MaterialTheme.colors.background,
                    LocalContentColor provides MaterialTheme.colors.onBackground,
                ) {
                    // BoxWithConstraints exposes maxWidth and maxHeight of the incoming
                    // constraints, and both branch choices below depend on them.
                    BoxWithConstraints(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(MaterialTheme.colors.background)
                    ) {
                        // For example, a 720 by 360 dp window has a height under 400, so it takes
                        // this Row branch, and its width under 800 then selects
                        // SingleColumnContent.
                        if (maxHeight < 400.dp) {
                            // No heading is drawn in this branch; the Row only gives the content
                            // 16 dp padding on every side.
                            Row(
                                Modifier
                                    .fillMaxSize()
                                    .padding(all = 16.dp)
                            ) {
                                // Weight 1f lets the only Column fill the Row's remaining width,
                                // and verticalScroll keeps fields that do not fit within the short
                                // height reachable.
                                Column(
                                    Modifier
                                        .weight(1f)
                                        .verticalScroll(rememberScrollState())
                                ) {
                                    // The this@BoxWithConstraints label is needed because inside
                                    // Column the receiver is ColumnScope, and maxWidth belongs to
                                    // the outer box.
                                    if (this@BoxWithConstraints.maxWidth < 800.dp) {
                                        // A new ManufacturerSetter is built each time this branch
                                        // composes, and it always targets the same
                                        // manufacturerState.
                                        SingleColumnContent(
                                            rendering,
                                            nameState,
                                            ManufacturerSetter(manufacturerState),
                                            manufacturerState,
                                            pickupRouteState,
                                            commentsBinding,
                                            readDescription(commentsBinding)
                                        )
                                    } else {
                                        // At 800 dp or wider, the same seven arguments, in the
                                        // same order, go to DualColumnContent instead.
                                        DualColumnContent(
                                            rendering,
                                            nameState,
                                            ManufacturerSetter(manufacturerState),
                                            manufacturerState,
                                            pickupRouteState,
                                            commentsBinding,
                                            readDescription(commentsBinding)
                                        )
                                    }
                                }
                            }
                        } else {
                            // A height of 400 dp or more lands here; padding comes before
                            // verticalScroll, so the 16 dp margin stays outside the scrolling
                            // area.
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(all = 16.dp)
                                    .verticalScroll(rememberScrollState())
                            ) {
                                // The heading sits inside the scrolling Column, so it scrolls away
                                // together with the fields.
                                CreatePickupHeading(
                                    rendering
                                )
                                // For example, a 1280 by 800 dp window reaches this branch by
                                // height, and its width of at least 800 selects DualColumnContent.
                                if (this@BoxWithConstraints.maxWidth < 800.dp) {
                                    SingleColumnContent(
                                        rendering,
                                        nameState,
                                        ManufacturerSetter(manufacturerState),
                                        manufacturerState,
                                        pickupRouteState,
                                        commentsBinding,
                                        readDescription(commentsBinding)
                                    )
                                } else {
                                    DualColumnContent(
                                        rendering,
                                        nameState,
                                        ManufacturerSetter(manufacturerState),
                                        manufacturerState,
                                        pickupRouteState,
                                        commentsBinding,
                                        readDescription(commentsBinding)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        ) as Function4<CreatePickupScreen, ViewEnvironment, Composer, Int, Unit>
}
