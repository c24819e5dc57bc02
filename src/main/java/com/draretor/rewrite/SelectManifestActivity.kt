/*
 * Hosts a manifest-selection workflow in an Activity and turns its output into an Activity result.
 * A ViewModel runs SelectManifestWorkflow through renderWorkflowIn and exposes its renderings as a
 * Flow. onCreate builds a registry of view factories, feeds that Flow into a WorkflowLayout and
 * installs the output callback. ManifestSelected finishes the activity with RESULT_OK, and
 * Cancelled finishes it with RESULT_CANCELED. Because workflow state lives in the ViewModel and
 * its SavedStateHandle, it outlives configuration changes.
 */
package com.draretor.rewrite

import android.app.Activity
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draretor.driver.DrareTorServer
import com.draretor.driver.R
import com.draretor.driver.common.android.OrderDetailsLayoutRunner
import com.draretor.driver.common.android.selectmanifest.ManifestSummaryLayoutRunner
import com.draretor.driver.common.android.selectmanifest.SelectManifestLayoutRunner
import com.draretor.driver.common.android.selectmanifest.SelectableManifestLayoutRunner
import com.draretor.driver.common.android.summary.SummaryLayoutRunner
import com.draretor.driver.common.android.summary.SummaryOrderLayoutRunner
import com.draretor.driver.common.android.summary.SummaryStopLayoutRunner
import com.draretor.driver.common.android.ui.ItemBinding
import com.draretor.driver.common.android.workflow.AlertDialogContainer
import com.draretor.driver.common.android.workflow.LoadingContainer
import com.draretor.driver.common.android.workflow.SnackbarContainer
import com.draretor.driver.common.android.workflow.ToolbarContainer
import com.draretor.driver.common.jvm.data.domain.model.config.Settings
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.workflow.SelectManifestOutput
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.workflow.SelectManifestProps
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.workflow.SelectManifestWorkflow
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.RenderingWrapper
import com.squareup.workflow1.SimpleLoggingWorkflowInterceptor
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewRegistry
import com.squareup.workflow1.ui.WorkflowLayout
import com.squareup.workflow1.ui.backstack.BackStackContainer
import com.squareup.workflow1.ui.renderWorkflowIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SelectManifestActivity : AppCompatActivity() {
    private val model: WrapperModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that views created afterwards, including
        // the WorkflowLayout, pick it up.
        setTheme(R.style.Theme_Driver_DayNight)
        super.onCreate(savedInstanceState)

        // Each rendering type the workflow can produce needs a matching factory here, or that
        // rendering cannot be shown.
        val registry = ViewRegistry(
            BackStackContainer,
            AlertDialogContainer,
            SnackbarContainer,
            SelectManifestLayoutRunner,
            ToolbarContainer,
            LoadingContainer,
            SummaryLayoutRunner,
            SummaryOrderLayoutRunner,
            SummaryStopLayoutRunner,
            ManifestSummaryLayoutRunner,
            SelectableManifestLayoutRunner,
            OrderDetailsLayoutRunner,
            ItemBinding,
        )
        // The environment carries the registry plus toolbar visuals taken from StopActivity, and
        // every view the layout builds receives it.
        val environment = ViewEnvironment().plus(ViewRegistry to registry).plus(ToolbarContainer.Visuals to StopActivity.ToolbarVisuals)
        WorkflowLayout(this).apply {
            // Each rendering passes through RenderingWrapper.wrapModals before display, and the
            // layout redraws as new renderings arrive on the Flow.
            start(
                model.renderings.map { RenderingWrapper.wrapModals(it) },
                environment,
            )
            setContentView(this)
        }
        // Because WrapperModel survives activity recreation, onCreate reassigns the callback each
        // time so that outputs reach the current Activity instance rather than a destroyed one.
        model.onOutput = { output ->
            when (output) {
                is SelectManifestOutput.ManifestSelected -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                is SelectManifestOutput.Cancelled -> {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
        }
    }

    /**
     * Running the workflow in viewModelScope ties its lifetime to the ViewModel, and the
     * SavedStateHandle lets workflow snapshots be restored later.
     */
    class WrapperModel(savedState: SavedStateHandle) : ViewModel(), KoinComponent {
        lateinit var onOutput: (SelectManifestOutput) -> Unit
        val renderings: Flow<ModalContainer<*>> = renderWorkflowIn(
            get<SelectManifestWorkflow>(),
            viewModelScope,
            SelectManifestProps(DrareTorServer.getConfig().settings ?: Settings.default),
            savedState,
            listOf(SimpleLoggingWorkflowInterceptor()),
        ) {
            // This runs for each workflow output, so onOutput must already be set by the time the
            // workflow emits.
            onOutput.invoke(it)
        }
    }

    companion object {
        const val REQUEST_CODE = 7531
    }
}
