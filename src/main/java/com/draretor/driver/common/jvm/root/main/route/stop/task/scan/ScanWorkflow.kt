package com.draretor.driver.common.jvm.root.main.route.stop.task.scan

import com.draretor.driver.common.jvm.data.domain.model.route.Item
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response

internal val ComputedTask<ComputedTask.Type.Scan.Items, Response.Scanning>.mismatchedQuantities: List<Item>
    get() = type.items.filter { item ->
        val scanned = response?.scans?.firstOrNull { scan -> scan.id == item.id }
        // Unscanned items are skipped, not reported. A matching scan with a null quantity throws
        // here.
        scanned != null && scanned.quantity!! != item.quantity
    }

internal fun String.ellipsize(max: Int): String {
    return if (this.length > max) {
        // The suffix adds three characters: "abcdef".ellipsize(3) gives "abc...".
        this.take(max) + "..."
    } else {
        this
    }
}
