/*
 * Runs a photo capture as a workflow: it first obtains a URI, then runs the camera capture and a
 * repeated resize of that URI, and sends Failed or Success to its parent. State moves from GetUri
 * to Taking when a URI arrives, and a null URI or null capture result emits Failed. While Taking,
 * a 500 ms timer keyed by rerunTrigger replaces the trigger when it fires, and the resize worker
 * shares that key, so it restarts with each new trigger until it reports success. State
 * round-trips as JSON through defaultJson.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.takephoto

import com.draretor.driver.common.jvm.platform.GetUriWorker
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.platform.ResizePhotoWorker
import com.draretor.driver.common.jvm.platform.TakePhotoWorker
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.loading.LoadingScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.Worker
import com.squareup.workflow1.action
import com.squareup.workflow1.runningWorker
import kotlinx.serialization.serializer
import okio.ByteString.Companion.toByteString

class TakePhotoWorkflow(
    private val takePhotoWorker: TakePhotoWorker.Factory,
    private val getUriWorker: GetUriWorker.Factory,
    private val resizePhotoWorker: ResizePhotoWorker.Factory
): StatefulWorkflow<TakePhotoProps, TakePhotoState, TakePhotoOutput, LoadingScreen>(

) {

    override fun initialState(props: TakePhotoProps, snapshot: Snapshot?): TakePhotoState {
        // A snapshot, when present, wholly replaces the fresh state, so the workflow resumes at
        // its saved step.
        snapshot?.let {
            return defaultJson.decodeFromString(
                defaultJson.serializersModule.serializer<TakePhotoState>(),
                it.bytes.utf8()
            )
        }
        // The trigger is epoch time in 500 ms buckets, e.g. 1250 ms gives "2".
        return TakePhotoState(
            step = TakePhotoStep.GetUri(System.currentTimeMillis()),
            rerunTrigger = (System.currentTimeMillis() / 500).toString()
        )
    }

    override fun render(
        renderProps: TakePhotoProps,
        renderState: TakePhotoState,
        context: RenderContext
    ): LoadingScreen {

        val step = renderState.step
        if (step is TakePhotoStep.GetUri) {
            context.runningWorker(
                worker = getUriWorker.create("EXTRA_DRIVER_AUTO_DELETE-${step.timestamp}"),
            ) { uriResult(it) }
        } else if (step is TakePhotoStep.Taking) {
            context.runningWorker(
                worker = takePhotoWorker.create(step.uri),
            ) { photoResult(it) }
            // Changing the rerun trigger every 500 ms restarts the resize worker below
            context.runningWorker(
                worker = Worker.timer(500L),
                key = renderState.rerunTrigger,
            ) {
                // A new bucket changes the key, so the next render starts a fresh timer and resize
                // worker; firing at 1600 ms gives "3".
                action { state = state.copy(rerunTrigger = (System.currentTimeMillis() / 500).toString()) }
            }
            context.runningWorker(
                worker = resizePhotoWorker.create(step.uri, renderProps.useOriginalPhotoSize),
                key = renderState.rerunTrigger,
            ) { resizeResult(it, (renderState.step as TakePhotoStep.Taking).uri) }
        }
        
        return LoadingScreen(LocalizedString.TakePhoto) {}
        
    }

    private fun uriResult(uri: String?) = action {
        if (uri != null) {
            state = state.copy(step = TakePhotoStep.Taking(uri))
        } else {
            setOutput(TakePhotoOutput.Failed)
        }
    }

    private fun photoResult(uri: String?) = action {
        // A non-null capture result changes nothing; Success comes only from the resize result.
        if (uri == null) {
            setOutput(TakePhotoOutput.Failed)
        }
    }

    private fun resizeResult(success: Boolean, uri: String) = action {
        // A false result is ignored, and the resize runs again after the next trigger change.
        if (success) {
            setOutput(TakePhotoOutput.Success(uri))
        }
    }
    
    /**
     * Uses the same serializer that initialState decodes with, as UTF-8 bytes.
     */
    override fun snapshotState(state: TakePhotoState): Snapshot = Snapshot.of {
        defaultJson.encodeToString(defaultJson.serializersModule.serializer<TakePhotoState>(), state)
            .toByteArray(Charsets.UTF_8)
            .toByteString()
    }
    
}
