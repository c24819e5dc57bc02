// NamedViewFactory is internal in the served workflow-ui 1.7.1, whose compose registry still needs it.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.rewrite

import android.app.Activity
import android.app.Application
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.draretor.DrareTorApp
import com.draretor.driver.BuildConfig
import com.draretor.driver.DrareTorServer
import com.draretor.driver.R
import com.draretor.driver.common.android.OrderDetailsLayoutRunner
import com.draretor.driver.common.android.stop.RemoveOrdersLayoutRunner
import com.draretor.driver.common.android.stop.StopLayoutRunner
import com.draretor.driver.common.android.stop.list.OrderLayoutRunner
import com.draretor.driver.common.android.stop.list.TaskListLayoutRunner
import com.draretor.driver.common.android.stop.task.CodLayoutRunner
import com.draretor.driver.common.android.stop.task.CollectNameLayoutRunner
import com.draretor.driver.common.android.stop.task.CollectSignatureLayoutRunner
import com.draretor.driver.common.android.stop.task.DvirLayoutRunner
import com.draretor.driver.common.android.stop.task.IdScanLayoutRunner
import com.draretor.driver.common.android.stop.task.InlineTaskLayoutRunner
import com.draretor.driver.common.android.stop.task.SelectLayoutRunner
import com.draretor.driver.common.android.stop.task.SummaryLayoutRunner
import com.draretor.driver.common.android.stop.task.TextPromptLayoutRunner
import com.draretor.driver.common.android.stop.task.ViewTextLayoutRunner
import com.draretor.driver.common.android.stop.task.VoicePodLayoutRunner
import com.draretor.driver.common.android.stop.task.WaitTimeLayoutRunner
import com.draretor.driver.common.android.stop.task.photos.PhotosLayoutRunner
import com.draretor.driver.common.android.theme.DriverTheme
import com.draretor.driver.common.android.stop.task.returns.ReturnableItemLayoutRunner
import com.draretor.driver.common.android.stop.task.returns.ReturnsLayoutRunner
import com.draretor.driver.common.android.stop.task.scan.ScanLayoutRunner
import com.draretor.driver.common.android.ui.ItemBinding
import com.draretor.driver.common.android.ui.ItemsBinding
import com.draretor.driver.common.android.workflow.AlertDialogContainer
import com.draretor.driver.common.android.workflow.CameraScannerView
import com.draretor.driver.common.android.workflow.ImageScreenView
import com.draretor.driver.common.android.workflow.LoadingContainer
import com.draretor.driver.common.android.workflow.SnackbarContainer
import com.draretor.driver.common.android.workflow.ToolbarContainer
import com.draretor.driver.common.android.workflow.WebLayoutRunner
import com.draretor.driver.common.jvm.data.domain.model.Preferences
import com.draretor.driver.common.jvm.platform.Flavor
import com.draretor.driver.common.jvm.platform.NavApp
import com.draretor.driver.common.jvm.root.main.route.stop.StopOutput
import com.draretor.driver.common.jvm.root.main.route.stop.StopProps
import com.draretor.driver.common.jvm.root.main.route.stop.StopScreen
import com.draretor.driver.common.jvm.root.main.route.stop.StopWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.TaskComputer
import com.markodevcic.peko.PermissionRequester
import com.draretor.driver.common.jvm.ui.Icon
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.RenderingWrapper
import com.squareup.workflow1.SimpleLoggingWorkflowInterceptor
import com.squareup.workflow1.ui.NamedViewFactory
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewRegistry
import com.squareup.workflow1.ui.WorkflowLayout
import com.squareup.workflow1.ui.backstack.BackStackContainer
import com.squareup.workflow1.ui.compose.withCompositionRoot
import com.squareup.workflow1.ui.renderWorkflowIn
import ee.zenbeno.scanner.ScannerModule
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.android.ext.android.getKoin
import org.koin.core.context.loadKoinModules
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.dsl.module

/**
 * Hosts one stop's workflow in a single Android screen. onCreate registers this activity in the
 * dependency container, builds a view registry wrapped in a themed composition root, and starts a
 * WorkflowLayout on the renderings of WrapperModel. WrapperModel runs StopWorkflow in the view
 * model scope with props read from shared preferences and the server's current manifest, config,
 * responses and note changes. It handles some outputs itself and passes others to onOutput, which
 * the activity sets to turn each one into a result code and finish. Key presses are rebroadcast
 * locally, and ToolbarVisuals supplies toolbar elevation, logo and icon drawables.
 */
class StopActivity : AppCompatActivity() {
    companion object {
        /**
         * Result codes passed to setResult so the caller can tell which request ended the screen;
         * StopCompleted uses the platform's RESULT_OK instead of a code from this list.
         */
        const val RESULT_VIEW_ROUTE = 70
        const val RESULT_VIEW_GPS = 71
        const val RESULT_REPORT_EXPENSE = 72
        const val RESULT_SYNC_ROUTE = 73
        const val RESULT_SCAN_PICKUPS = 74
        const val RESULT_CREATE_PICKUP = 75
        const val RESULT_DVIR = 76
        const val REPORT_DELAY = 79
        const val RESULT_SKIP_STOP = 78
        const val VIEW_MESSAGES = 80
        const val VIEW_SETTLEMENT = 81
    }

    /**
     * viewModels() keeps one WrapperModel across configuration changes, so the running workflow
     * and its state outlive a recreated activity.
     */
    private val model: WrapperModel by viewModels()

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place before any view is created.
        setTheme(R.style.Theme_Driver_DayNight)
        super.onCreate(savedInstanceState)
        PermissionRequester.initialize(application)
        // override = true lets a recreated activity replace the previous instance, so a later
        // get<FragmentActivity>() in WrapperModel returns the newest activity rather than a
        // destroyed one.
        loadKoinModules(module(override = true) {
            single<Activity> { this@StopActivity }
            single<FragmentActivity> { this@StopActivity }
            single { application as DrareTorApp }
        })
        // Every rendering type the workflow emits needs a matching factory here, or it cannot be
        // shown; withCompositionRoot wraps the Compose-based factories in DriverTheme.
        val viewRegistry = ViewRegistry(
            AlertDialogContainer,
            BackStackContainer, CameraScannerView, LoadingContainer, ImageScreenView,
            SnackbarContainer, ToolbarContainer, WebLayoutRunner,
            StopLayoutRunner,
            TaskListLayoutRunner,
            InlineTaskLayoutRunner,
            TextPromptLayoutRunner,
            SelectLayoutRunner,
            ViewTextLayoutRunner,
            CodLayoutRunner,
            IdScanLayoutRunner,
            DvirLayoutRunner,
            SummaryLayoutRunner,
            CollectNameLayoutRunner,
            CollectSignatureLayoutRunner,
            ScanLayoutRunner,
            PhotosLayoutRunner,
            ReturnsLayoutRunner,
            RemoveOrdersLayoutRunner,
            WaitTimeLayoutRunner,
            OrderDetailsLayoutRunner,
            ReturnableItemLayoutRunner,
            OrderLayoutRunner,
            VoicePodLayoutRunner,
            ItemBinding,
            ItemsBinding,
            NamedViewFactory,

            ).withCompositionRoot { content ->
            DriverTheme(content)
        }

        // The environment carries the registry and ToolbarVisuals to every view the WorkflowLayout
        // builds.
        val environment = ViewEnvironment().plus(ViewRegistry to viewRegistry)
            .plus(ToolbarContainer.Visuals to ToolbarVisuals)

        // This first access to model creates it on first launch, and the workflow starts right
        // away; onOutput is assigned just after and again on every onCreate, so outputs always
        // reach the current activity. For example, SkipStopRequested sets result 78 and finishes.
        // An output with no case here throws.
        model.onOutput = {
            setResult(
                when (it) {
                    is StopOutput.ViewRouteRequested -> RESULT_VIEW_ROUTE
                    is StopOutput.ViewMessagesRequested -> VIEW_MESSAGES
                    is StopOutput.ViewSettlementRequested -> VIEW_SETTLEMENT
                    is StopOutput.DvirRequested -> RESULT_DVIR
                    is StopOutput.CreatePickupRequested -> RESULT_CREATE_PICKUP
                    is StopOutput.ReportExpenseRequested -> RESULT_REPORT_EXPENSE
                    is StopOutput.SyncRouteRequested -> RESULT_SYNC_ROUTE
                    is StopOutput.ScanPickupsRequested -> RESULT_SCAN_PICKUPS
                    is StopOutput.SkipStopRequested -> RESULT_SKIP_STOP
                    is StopOutput.ReportDelayRequested -> REPORT_DELAY
                    is StopOutput.ViewGpsRequested -> RESULT_VIEW_GPS
                    is StopOutput.StopCompleted -> RESULT_OK
                    else -> throw IllegalArgumentException()
                }
            )
            finish()
        }
        // The layout only displays the model's flow, so a new layout after recreation picks up the
        // same workflow; RenderingWrapper::wrapModals is applied to each rendering before display.
        val wl = WorkflowLayout(this)
        wl.start(
            model.renderings.map(RenderingWrapper::wrapModals),
            environment
        )
        setContentView(wl)
    }

    /**
     * The SavedStateHandle is handed to renderWorkflowIn so the workflow can restore its state;
     * KoinComponent provides the get and inject calls used below.
     */
    class WrapperModel(savedState: SavedStateHandle) : ViewModel(), KoinComponent {
        /**
         * Must be assigned before the workflow emits a forwarded output; the activity assigns it
         * in onCreate.
         */
        lateinit var onOutput: (StopOutput) -> Unit

        /**
         * Recomputed on every read, so props.stop and props.config in the output handler reflect
         * server state at the moment of the output, not at workflow start. The scanner preference
         * is parsed as an index into the supported models; an index at or past their count falls
         * back to 0, e.g. "3" with two models picks the first.
         */
        val props: StopProps
            get() {
                val manifest = StopHelper.getManifest()
                val scanner = application.sharedPrefrences.getString(
                    application.getString(R.string.scannerNamePref),
                    "0")!!.toInt().let {
                    if (it >= ScannerModule.supportedModels().size) 0 else it
                }.let { ScannerModule.supportedModels()[it] as ScannerModule.ScannerModelToModule }.module
                val scanAutomatically = application.sharedPrefrences.getBoolean(
                    application.getString(R.string.scanAutomaticallyNamePref), false
                )
                val warnOfUnknownScans = application.sharedPrefrences.getBoolean(
                    application.getString(R.string.warnOfUnknownScansPref), false
                )
                // Only the scanner and the two scan flags come from settings; every other field is
                // a fixed value.
                val preferences = Preferences(
                    0L, false, false,
                    scanner, scanAutomatically, warnOfUnknownScans, false, NavApp.SYSTEM, false, false
                )
                val config = DrareTorServer.getConfig()
                val responses = DrareTorServer.getResponses()
                val noteChanges = DrareTorServer.getNoteChanges()
                // Flavor is resolved from the Koin container of the server's application context.
                val flavor = (DrareTorServer.getApplication().applicationContext as Application).getKoin().get<Flavor>()
                return StopProps(manifest, config, preferences, flavor, responses, noteChanges)
            }

        /**
         * inject() resolves lazily, so the first read happens inside props when renderings starts
         * the workflow.
         */
        private val application: DrareTorApp by inject()

        /**
         * renderWorkflowIn starts the workflow as soon as the model is built and runs the lambda
         * on each output; props is read once here for the initial props.
         */
        val renderings: Flow<ModalContainer<*>> = renderWorkflowIn(
            workflow = get<StopWorkflow>(),
            scope = viewModelScope,
            prop = props,
            savedStateHandle = savedState,
            interceptors = listOf(SimpleLoggingWorkflowInterceptor())
        ) { output ->
            when (output) {
                is StopOutput.ResponsesUpdated ->
                    DrareTorServer.setResponses(output.responses)
                is StopOutput.NoteChangesUpdated ->
                    DrareTorServer.setNoteChanges(output.noteChanges)
                is StopOutput.LocationPhotoTaken ->
                    LocationPhotoUploadWorker.enqueueUpload(
                        application, props.config.driverPin, output.uri, props.stop.businessId, output.isPickup
                    )
                is StopOutput.RemoveOrdersRequested -> {
                    // Saves the updated responses and note changes on the server before the orders
                    // are removed.
                    DrareTorServer.setResponses(output.updatedResponses)
                    DrareTorServer.setNoteChanges(output.updatedNoteChanges)
                    // Matches ids across the current stop's deliveries and pickups after
                    // converting each id to Int and then Long, e.g. id 42 matches when ids holds
                    // 42L; each match gets the skip reason id and description.
                    val orders =
                        DrareTorServer.getCurrentStop().deliveries.plus(DrareTorServer.getCurrentStop().pickups).let {
                            it.filter { order -> output.ids.contains(order.getId().toInt().toLong()) }
                                .onEach { order ->
                                    order.skipReasonId = output.skipReasonId.toInt()
                                    order.skipReason = output.description
                                }
                        }
                    DrareTorServer.removeOrdersFromManifest(orders)
                    // The sync request is sent only from Done, so the activity finishes after
                    // queued actions are submitted, not when removal starts.
                    DrareTorServer.submitQueuedActions(object : DrareTorApp.DoneCallback() {
                        override fun Done() {
                            onOutput(StopOutput.SyncRouteRequested)
                        }
                    })
                }
                is StopOutput.SkipStopRequested -> {
                    // Keeps only tasks whose response is an IdScan that is not complete; a null or
                    // non-IdScan response gives null, which does not equal false, so it is
                    // excluded.
                    val earlyUpload = output.tasks.filter { (it.response as? Response.IdScan)?.isComplete == false }
                    TaskResponseUploadWorker.enqueueAll(
                        application, props.stop, earlyUpload, props.config.templates, DrareTorServer.getLastPin(), true
                    )
                    // Forwarded so the activity finishes with RESULT_SKIP_STOP.
                    onOutput(output)
                }
                is StopOutput.ImmediatelyUploadTask -> {
                    // Resolves the activity most recently registered in onCreate.
                    val activity = get<FragmentActivity>()
                    val pd = ProgressDialog.show(activity, null, "Uploading...", true)
                    pd.show()
                    // Dismisses the dialog when its activity is destroyed, so it does not outlive
                    // the window it belongs to.
                    activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_DESTROY) pd.dismiss()
                    })
                    val uniqueWorkName = TaskComputer.getUniqueIdFor(props.stop, output.task.taskId, output.task.category)
                    // Looks up the task across all templates by id; first throws
                    // NoSuchElementException if no template task matches.
                    val taskType = props.config.templates.flatMap { it.tasks }.first { it.id == output.task.taskId }.type.taskTypeId()
                    TaskResponseUploadWorker.enqueueUpload(
                        application, uniqueWorkName, output.task, taskType, DrareTorServer.getLastPin(), false)
                    // Requires a Returns response here; any other response type throws
                    // ClassCastException.
                    val computed = output.task.response as Response.Returns
                    // The (taskId, category) key replaces the stored response with a Returns whose
                    // first list is emptied, keeping returnAll and allReturns.
                    DrareTorServer.setResponses(
                        DrareTorServer.getResponses() +
                            ((output.task.taskId to output.task.category) to Response.Returns(emptyList(), computed.returnAll, computed.allReturns))
                    )
                    // Sync and dismissal happen after a fixed 5000 ms, whether or not the upload
                    // has finished; the dialog is dismissed earlier if its activity is destroyed.
                    Handler(Looper.getMainLooper()).postDelayed({
                        onOutput(StopOutput.SyncRouteRequested)
                        pd.dismiss()
                    }, 5000)
                }
                is StopOutput.StopCompleted -> {
                    // With no current stop, the handler asks for a sync and returns, so nothing is
                    // uploaded and the result is RESULT_SYNC_ROUTE rather than RESULT_OK.
                    if (DrareTorServer.getCurrentStop() == null) {
                        onOutput(StopOutput.SyncRouteRequested)
                        return@renderWorkflowIn
                    }
                    (DrareTorServer.getCurrentStop().pickups + DrareTorServer.getCurrentStop().deliveries).forEach { order ->
                        if (output.noteChanges.containsKey(order.getId().toInt().toLong())) {
                            // Copies the workflow's note change onto each order whose id is a key
                            // in noteChanges.
                            order.setnotes(output.noteChanges[order.getId().toInt().toLong()])
                        }
                    }
                    // Only complete responses are uploaded, and Returns are left out; the
                    // ImmediatelyUploadTask branch is where a Returns response is uploaded. A
                    // Photos task with three photos becomes three tasks below, each with one photo
                    // and the same useOriginalPhotoSize.
                    output.tasks.filter {
                        it.response?.isComplete == true
                    }.filter{
                        it.response !is Response.Returns
                    }.flatMap { task ->
                        // Each photo is uploaded as its own task response
                        if (task.type is ComputedTask.Type.Photos) {
                            (task.response as Response.Photos).photos.map { task.copy(response = Response.Photos(listOf(it), task.response.useOriginalPhotoSize)) }
                        } else listOf(task)
                    }.let {
                        TaskResponseUploadWorker.enqueueAll(
                            application, props.stop, it, props.config.templates, DrareTorServer.getLastPin(), true
                        )
                    }
                    // Forwarded so the activity finishes with RESULT_OK.
                    onOutput(output)
                }
                else -> onOutput(output)
            }
        }
    }

    /**
     * Listeners receive the code under KEY_CODE_UP_EXTRA for both presses and releases and tell
     * them apart by IS_KEY_UP_EVENT_EXTRA; calling super keeps the default key handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        LocalBroadcastManager.getInstance(this).sendBroadcast(
            Intent("KEY_CODE_BROADCAST")
                .putExtra("KEY_CODE_UP_EXTRA", keyCode)
                .putExtra("IS_KEY_UP_EVENT_EXTRA", false)
        )
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Same broadcast as onKeyDown, with the flag set to true.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        LocalBroadcastManager.getInstance(this).sendBroadcast(
            Intent("KEY_CODE_BROADCAST")
                .putExtra("KEY_CODE_UP_EXTRA", keyCode)
                .putExtra("IS_KEY_UP_EVENT_EXTRA", true)
        )
        return super.onKeyUp(keyCode, event)
    }

    object ToolbarVisuals : ToolbarContainer.Visuals {
        /**
         * StopScreen gets a flat toolbar; every other child gets 12.
         */
        override fun getElevationFor(child: Any): Float =
            if (child is StopScreen) 0f else 12f

        /**
         * The logo is chosen from the build's FLAVOR constant, not the flavor argument; two
         * flavors get a drawable and all others get null.
         */
        override fun getLogoResId(flavor: Flavor): Int? =
            when {
                BuildConfig.FLAVOR == "oreilly" -> R.drawable.oreillys
                BuildConfig.FLAVOR == "oes" -> R.drawable.oes_black
                else -> null
            }

        /**
         * Maps each supported Icon to its drawable; any other value throws.
         */
        override fun getResIdFor(icon: Any): Int =
            when (icon) {
                Icon.BACK -> R.drawable.ic_arrow_back
                Icon.EXPAND -> R.drawable.ic_expand
                Icon.COLLAPSE -> R.drawable.ic_collapse
                Icon.PICKUP_LOCATION_PHOTO -> R.drawable.ic_pickup_location_photo
                Icon.DELIVERY_LOCATION_PHOTO -> R.drawable.ic_delivery_location_photo
                Icon.CHECK -> R.drawable.ic_check
                Icon.SELECT_ALL -> R.drawable.ic_select_all
                else -> throw IllegalArgumentException()
            }
    }
}
