// Stand-in for workflow-ui-compose-tooling 1.7.1 (com.squareup.workflow1:workflow-ui-compose-tooling, not served by Maven Central): only the members this project calls.
package com.squareup.workflow1.ui.compose.tooling

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.ViewRegistry
import com.squareup.workflow1.ui.WorkflowUiExperimentalApi
import com.squareup.workflow1.ui.compose.WorkflowRendering

/**
 * Renders [rendering] with this factory alone in the view registry. [placeholderModifier] is
 * accepted and not used: nested renderings of other types are not stood in for.
 */
@OptIn(WorkflowUiExperimentalApi::class)
@Composable
fun <R : Any> ViewFactory<R>.Preview(
    rendering: R,
    modifier: Modifier = Modifier,
    placeholderModifier: Modifier = Modifier,
    viewEnvironmentUpdater: ((ViewEnvironment) -> ViewEnvironment)? = null,
) {
    val environment = ViewEnvironment() + (ViewRegistry to ViewRegistry(this))
    WorkflowRendering(
        rendering = rendering,
        viewEnvironment = viewEnvironmentUpdater?.invoke(environment) ?: environment,
        modifier = modifier,
    )
}
