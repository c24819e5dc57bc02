// NamedViewFactory is internal in the served workflow-ui 1.7.1, whose compose registry still needs it.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver

import androidx.compose.runtime.Composable
import com.draretor.driver.approveorders.ApproveOrdersBinding
import com.draretor.driver.common.android.OrderDetailsLayoutRunner
import com.draretor.driver.common.android.list.ComplexSelectItemsBinding
import com.draretor.driver.common.android.menuoptions.BreakLayoutRunner
import com.draretor.driver.common.android.menuoptions.BuildRouteLayoutRunner
import com.draretor.driver.common.android.menuoptions.CreatePickupBinding
import com.draretor.driver.common.android.menuoptions.DelayLayoutRunner
import com.draretor.driver.common.android.menuoptions.ExpenseLayoutRunner
import com.draretor.driver.common.android.menuoptions.SupportFormBinding
import com.draretor.driver.common.android.menuoptions.ViewActionsLayoutRunner
import com.draretor.driver.common.android.menuoptions.selectNextStopScreen
import com.draretor.driver.common.android.selectmanifest.ManifestSummaryLayoutRunner
import com.draretor.driver.common.android.selectmanifest.SelectManifestLayoutRunner
import com.draretor.driver.common.android.selectmanifest.SelectableManifestLayoutRunner
import com.draretor.driver.common.android.stop.RemoveOrdersLayoutRunner
import com.draretor.driver.common.android.stop.SelectItemsLayoutRunner
import com.draretor.driver.common.android.stop.StopLayoutRunner
import com.draretor.driver.common.android.stop.list.OrderLayoutRunner
import com.draretor.driver.common.android.stop.list.TaskListLayoutRunner
import com.draretor.driver.common.android.stop.task.CodLayoutRunner
import com.draretor.driver.common.android.stop.task.CollectEmailBinding
import com.draretor.driver.common.android.stop.task.CollectNameLayoutRunner
import com.draretor.driver.common.android.stop.task.CollectSignatureLayoutRunner
import com.draretor.driver.common.android.stop.task.DvirLayoutRunner
import com.draretor.driver.common.android.stop.task.IdScanLayoutRunner
import com.draretor.driver.common.android.stop.task.InlineTaskLayoutRunner
import com.draretor.driver.common.android.stop.task.SelectLayoutRunner
import com.draretor.driver.common.android.stop.task.SummaryLayoutRunner as TaskSummaryLayoutRunner
import com.draretor.driver.common.android.stop.task.TextPromptLayoutRunner
import com.draretor.driver.common.android.stop.task.ViewTextLayoutRunner
import com.draretor.driver.common.android.stop.task.VoicePodLayoutRunner
import com.draretor.driver.common.android.stop.task.WaitTimeLayoutRunner
import com.draretor.driver.common.android.stop.task.photos.PhotosLayoutRunner
import com.draretor.driver.common.android.stop.task.returns.ReturnableItemLayoutRunner
import com.draretor.driver.common.android.stop.task.returns.ReturnsLayoutRunner
import com.draretor.driver.common.android.stop.task.scan.ScanLayoutRunner
import com.draretor.driver.common.android.summary.SummaryLayoutRunner
import com.draretor.driver.common.android.summary.SummaryOrderLayoutRunner
import com.draretor.driver.common.android.summary.SummaryStopLayoutRunner
import com.draretor.driver.common.android.theme.DriverTheme
import com.draretor.driver.common.android.ui.CurrentItemsReturnsBinding
import com.draretor.driver.common.android.ui.ItemBinding
import com.draretor.driver.common.android.ui.ItemsBinding
import com.draretor.driver.common.android.workflow.AlertDialogContainer
import com.draretor.driver.common.android.workflow.CameraScannerView
import com.draretor.driver.common.android.workflow.ImageScreenView
import com.draretor.driver.common.android.workflow.LoadingContainer
import com.draretor.driver.common.android.workflow.SnackbarContainer
import com.draretor.driver.common.android.workflow.ToolbarContainer
import com.draretor.driver.common.android.workflow.WebLayoutRunner
import com.draretor.driver.driving.DrivingBinding
import com.draretor.driver.home.HomeLayoutRunner
import com.draretor.driver.login.DisclaimerLayoutRunner
import com.draretor.driver.login.LoginLayoutRunner
import com.draretor.driver.messages.MessagesLayoutRunner
import com.draretor.driver.preferences.PreferencesLayoutRunner
import com.draretor.driver.start.StartLayoutRunner
import com.squareup.workflow1.ui.NamedViewFactory
import com.squareup.workflow1.ui.ViewRegistry
import com.squareup.workflow1.ui.backstack.BackStackContainer
import com.squareup.workflow1.ui.compose.composeViewFactory
import com.squareup.workflow1.ui.compose.withCompositionRoot

/**
 * Takes each Compose-built view's content and draws it inside DriverTheme. It is passed to
 * withCompositionRoot at the end of driverViewRegistry, so every Compose binding there, including
 * composeViewFactory(selectNextStopScreen), is themed without wrapping itself.
 */
internal val themedContent: @Composable (viewToBeThemed: @Composable () -> Unit) -> Unit =
    { DriverTheme(it) }

/**
 * The view factory of every rendering the driver workflows produce, from the containers that
 * RenderingWrapper nests around each screen down to the rows shown inside lists. Compose bindings
 * are drawn inside themedContent.
 */
internal val driverViewRegistry: ViewRegistry = ViewRegistry(
    // Containers
    AlertDialogContainer,
    LoadingContainer,
    SnackbarContainer,
    ToolbarContainer,
    BackStackContainer,
    NamedViewFactory,
    CameraScannerView,
    ImageScreenView,
    WebLayoutRunner,
    // Login and preferences
    LoginLayoutRunner,
    DisclaimerLayoutRunner,
    PreferencesLayoutRunner,
    // Route
    HomeLayoutRunner,
    SelectManifestLayoutRunner,
    ManifestSummaryLayoutRunner,
    SelectableManifestLayoutRunner,
    SummaryLayoutRunner,
    SummaryStopLayoutRunner,
    SummaryOrderLayoutRunner,
    StartLayoutRunner,
    DrivingBinding,
    ApproveOrdersBinding,
    // Stop
    StopLayoutRunner,
    TaskListLayoutRunner,
    OrderLayoutRunner,
    OrderDetailsLayoutRunner,
    ItemsBinding,
    ItemBinding,
    RemoveOrdersLayoutRunner,
    SelectItemsLayoutRunner,
    ComplexSelectItemsBinding,
    // Stop tasks
    InlineTaskLayoutRunner,
    TextPromptLayoutRunner,
    SelectLayoutRunner,
    ViewTextLayoutRunner,
    TaskSummaryLayoutRunner,
    WaitTimeLayoutRunner,
    CodLayoutRunner,
    IdScanLayoutRunner,
    DvirLayoutRunner,
    CollectNameLayoutRunner,
    CollectSignatureLayoutRunner,
    CollectEmailBinding,
    PhotosLayoutRunner,
    ReturnsLayoutRunner,
    ReturnableItemLayoutRunner,
    CurrentItemsReturnsBinding,
    VoicePodLayoutRunner,
    ScanLayoutRunner,
    // Menu
    MessagesLayoutRunner,
    ExpenseLayoutRunner,
    BreakLayoutRunner,
    DelayLayoutRunner,
    ViewActionsLayoutRunner,
    composeViewFactory(selectNextStopScreen),
    SupportFormBinding,
    BuildRouteLayoutRunner,
    CreatePickupBinding,
).withCompositionRoot(themedContent)
