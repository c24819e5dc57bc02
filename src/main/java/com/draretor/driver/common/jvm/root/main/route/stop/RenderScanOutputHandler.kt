/*
 * Captures the orders, items and packages scan tasks and the photos task at construction, then
 * turns each ScanOutput into a HandleScanOutput stop action.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.root.main.route.stop.task.scan.ScanOutput
import com.squareup.workflow1.WorkflowAction

internal class RenderScanOutputHandler(
  private val ordersTask: ComputedTask<ComputedTask.Type.Scan.Orders, Response.Scanning>,
  private val itemsTask: ComputedTask<ComputedTask.Type.Scan.Items, Response.Scanning>,
  private val packagesTask: ComputedTask<ComputedTask.Type.Scan.Packages, Response.Scanning>,
  private val photosTask: ComputedTask<ComputedTask.Type.Photos, Response.Photos>
) : (ScanOutput) -> WorkflowAction<StopProps, StopState, StopOutput> {
  /**
   * Arguments go in a fixed order: orders, items, packages, photos, then the scan output. The four
   * tasks are the same objects for every output this handler receives.
   */
  override fun invoke(it: ScanOutput) = StopAction.HandleScanOutput(
    ordersTask,
    itemsTask,
    packagesTask,
    photosTask,
    it,
  )
}
