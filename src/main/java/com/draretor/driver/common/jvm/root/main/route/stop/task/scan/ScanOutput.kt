package com.draretor.driver.common.jvm.root.main.route.stop.task.scan

import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response

/**
 * Events sent to the stop. A task carried here holds the updated response to store for it; a null
 * task means no scan task took the change.
 */
sealed class ScanOutput {
    object GoBack : ScanOutput()
    data class ResponseUpdated(val task: ComputedTask<ComputedTask.Type.Scan, Response.Scanning>) : ScanOutput()
    data class UnknownScan(val scan: String, val task: ComputedTask<ComputedTask.Type.Scan, Response.Scanning>?) : ScanOutput()
    data class RemoveUnknownScan(val scan: String, val task: ComputedTask<ComputedTask.Type.Scan, Response.Scanning>?) : ScanOutput()
    data class PhotoTaken(val photo: Response.Photos.Photo) : ScanOutput()
}
