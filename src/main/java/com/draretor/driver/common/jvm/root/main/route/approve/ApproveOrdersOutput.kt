/*
 * Marker interface for approval outputs; Submitted is the only case declared here.
 */
package com.draretor.driver.common.jvm.root.main.route.approve

interface ApproveOrdersOutput {
    object Submitted : ApproveOrdersOutput
}
