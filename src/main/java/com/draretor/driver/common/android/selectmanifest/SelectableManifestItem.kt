/*
 * Wraps one ManifestSummary rendering as a Groupie list row drawn through WorkflowViewStubItem, so
 * each row can change without rebuilding the list.
 */
package com.draretor.driver.common.android.selectmanifest

import com.draretor.driver.common.android.list.WorkflowViewStubItem
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.workflow.SelectManifestScreen
import com.squareup.workflow1.ui.ViewEnvironment
import com.xwray.groupie.Item

public class SelectableManifestItem(
  rendering: SelectManifestScreen.ManifestSummary,
  viewEnvironment: ViewEnvironment
) : WorkflowViewStubItem<SelectManifestScreen.ManifestSummary>(rendering, viewEnvironment) {
  /**
   * Identity is the summary id alone, so a row whose contents changed is still matched to its old
   * row.
   */
  override fun isSameAs(other: Item<*>): Boolean =
    other is SelectableManifestItem && other.rendering.id == this.rendering.id
}
