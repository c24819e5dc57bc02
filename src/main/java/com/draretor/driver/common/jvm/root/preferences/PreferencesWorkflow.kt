/*
 * Renders the preferences page as a toolbar container wrapped around an empty PreferencesScreen,
 * with no props and no state of its own. The toolbar's back button is the only interaction, and
 * clicking it emits PreferencesOutput.GoBack for the parent to handle.
 */
package com.draretor.driver.common.jvm.root.preferences

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.ui.Icon
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarScreen
import com.squareup.workflow1.StatelessWorkflow

object PreferencesWorkflow :
    StatelessWorkflow<Unit, PreferencesOutput, ToolbarContainerScreen<PreferencesScreen>>() {

    override fun render(
        props: Unit,
        context: RenderContext
    ): ToolbarContainerScreen<PreferencesScreen> {
        return ToolbarContainerScreen(
            body = PreferencesScreen(),
            toolbar = ToolbarScreen(
                title = LocalizedString.Preferences,
                navButton = ToolbarScreen.Item(
                    title = LocalizedString.Raw("Back"),
                    icon = Icon.BACK,
                    onClicked = context.eventHandler { setOutput(PreferencesOutput.GoBack) }
                ),
            ),
        )
    }
}
