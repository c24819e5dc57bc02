/*
 * Runs the photo step of a stop task. It lists the task's photos with editable notes, runs the
 * camera child workflow while the state is Taking, and shows an enlarged-photo dialog while the
 * state is Viewing. The photo list itself lives in the props' response. Every change (new photo,
 * notes, delete, apply-to-all) is emitted as a new response through setOutput. The state holds
 * only the per-photo text controllers and the current interaction, and it is saved to a snapshot
 * and decoded again in initialState.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.photos

import com.draretor.driver.common.jvm.root.main.route.stop.takephoto.TakePhotoOutput
import com.draretor.driver.common.jvm.root.main.route.stop.takephoto.TakePhotoProps
import com.draretor.driver.common.jvm.root.main.route.stop.takephoto.TakePhotoWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.StatefulTaskWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.workflow.ImageScreen
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.sendAction
import com.draretor.driver.common.jvm.workflow.toSnapshot
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.action
import com.squareup.workflow1.asWorker
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.decodeFromString

class PhotosWorkflow(
    private val takePhotoWorkflow: TakePhotoWorkflow,
) : StatefulTaskWorkflow<ComputedTask.Type.Photos, Response.Photos, PhotosState, ModalContainer<PhotosScreen>>() {

    /**
     * The start time stored in Taking is later used by photoResult as the new photo's name.
     */
    private val takePhoto = action {
        state = state.copy(photoInteraction = PhotosState.PhotoInteraction.Taking(System.currentTimeMillis()))
    }

    /**
     * A snapshot, when present, is decoded as UTF-8 JSON and takes precedence over the props;
     * otherwise the state starts with an empty map of notes controllers.
     */
    override fun initialState(props: TaskProps<ComputedTask.Type.Photos, Response.Photos>, snapshot: Snapshot?): PhotosState =
        snapshot?.let { defaultJson.decodeFromString<PhotosState>(String(it.bytes.toByteArray(), Charsets.UTF_8)) } ?: PhotosState(
            notes = mutableMapOf(),
            // Start the camera right away when there are no photos yet
            photoInteraction = if (props.response?.photos.isNullOrEmpty()) {
                PhotosState.PhotoInteraction.Taking(System.currentTimeMillis())
            } else {
                null
            }
        )

    override fun render(
        renderProps: TaskProps<ComputedTask.Type.Photos, Response.Photos>,
        renderState: PhotosState,
        context: RenderContext,
    ): ModalContainer<PhotosScreen> {
        if (renderState.photoInteraction is PhotosState.PhotoInteraction.Taking) {
            // The camera child exists only while the interaction is Taking, and each of its
            // outputs is handled by photoResult.
            context.renderChild(takePhotoWorkflow, TakePhotoProps(renderProps.type.useOriginalPhotoSize, "")) { photoResult(it) }
        }
        val photoScreens = renderProps.response?.photos.orEmpty().map { renderPhoto ->
            val notesTextController = renderState.notes.getOrPut(renderPhoto.name) { TextController() }
            // The text is reset from the response on every render, so the response stays the
            // source of truth for notes.
            notesTextController.textValue = renderPhoto.notes.orEmpty()
            // Keying the worker by uri gives each photo its own worker, and every text change is
            // routed to notesChanged for that photo.
            context.runningWorker(notesTextController.onTextChanged.asWorker(), renderPhoto.uri) {
                notesChanged(renderPhoto.uri, it)
            }
            PhotosScreen.Photo(
                uri = renderPhoto.uri,
                notes = notesTextController,
                onViewEnlargedClicked = context.eventHandler {
                    state = state.copy(photoInteraction = PhotosState.PhotoInteraction.Viewing(renderPhoto.uri))
                },
                onApplyNotesToAllClicked = context.eventHandler {
                    // The non-null assertion holds at render time because photo entries are only
                    // built from a non-null response; this copies this photo's notes onto every
                    // photo.
                    setOutput(renderProps.response!!.let { response ->
                        response.copy(photos = response.photos.map { it.copy(notes = renderPhoto.notes) })
                    })
                },
                onDeleteClicked = context.eventHandler {
                    // Removing the last photo emits null instead of an empty list; for example,
                    // deleting the only photo of one outputs null.
                    setOutput(renderProps.response!!.let { response ->
                        response.copy(photos = response.photos.filterNot { it.uri == renderPhoto.uri }).takeIf {
                            it.photos.isNotEmpty()
                        }
                    })
                }
            )
        }
        // No take-photo handler is given while the camera is running, so a second capture cannot
        // be started from this screen.
        val photosScreen = PhotosScreen(
            photos = photoScreens,
            onTakePhotoClicked = when (renderState.photoInteraction) {
                is PhotosState.PhotoInteraction.Taking -> null

                else -> {
                    {
                        context.sendAction(takePhoto)
                    }
                }
            }
        )
        // The dialog appears only in Viewing, and cancelling it clears the interaction back to
        // none.
        val photoViewingDialog = (renderState.photoInteraction as? PhotosState.PhotoInteraction.Viewing)?.let { viewing ->
            AlertDialogScreen(
                type = AlertDialogScreen.Type.Complex(ImageScreen(viewing.uri)),
                onCancelled = context.eventHandler { state = state.copy(photoInteraction = null) }
            )
        }
        // The base screen is shown with zero or one dialog above it.
        return ModalContainer(photosScreen, listOfNotNull(photoViewingDialog))
    }

    /**
     * Only the photo whose uri matches gets the new notes; all other photos are copied unchanged.
     */
    private fun notesChanged(photoUri: String, notes: String) = action {
        setOutput(props.response!!.let { response ->
            response.copy(photos = response.photos.map {
                if (it.uri == photoUri) {
                    it.copy(notes = notes)
                } else {
                    it
                }
            })
        })
    }

    /**
     * Failed clears the interaction without output. Success appends a photo with null notes and
     * keeps useOriginalPhotoSize from the task type. Any other output changes nothing.
     */
    private fun photoResult(output: TakePhotoOutput) = action {
        if (output == TakePhotoOutput.Failed) {
            state = state.copy(photoInteraction = null)
        } else if (output is TakePhotoOutput.Success) {
            setOutput(Response.Photos(
                props.response?.photos.orEmpty() + Response.Photos.Photo(
                    name = (state.photoInteraction as PhotosState.PhotoInteraction.Taking).timestamp.toString(),
                    uri = output.uri,
                    notes = null,
                ),
                props.type.useOriginalPhotoSize,
            ))
            // Clearing the interaction after a success stops rendering the camera child on the
            // next pass.
            state = state.copy(photoInteraction = null)
        }
    }

    /**
     * The result is what initialState decodes when the workflow is restored.
     */
    override fun snapshotState(state: PhotosState): Snapshot = state.toSnapshot()
}
