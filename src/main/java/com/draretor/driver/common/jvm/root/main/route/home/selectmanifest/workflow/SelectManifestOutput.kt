/*
 * The two results reported to the parent are a selection or a cancellation.
 */
package com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.workflow

sealed class SelectManifestOutput {

    object ManifestSelected : SelectManifestOutput()

    object Cancelled : SelectManifestOutput()
}
