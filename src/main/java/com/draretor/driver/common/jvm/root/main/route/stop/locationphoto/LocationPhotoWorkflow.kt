/*
 * Shows, fetches or replaces the photo of a stop's pickup or delivery location. The starting state
 * comes from a saved snapshot if there is one, and otherwise from the props' photo uri: fetch a
 * remote URL, show a local image, or report that no photo exists. Render then shows a loading
 * screen or an alert dialog for that state. The dialogs let the user close, which emits Closed, or
 * take a new photo, which moves to Taking and hands control to the take-photo child workflow. That
 * child's result is turned into PhotoTaken or Closed. State is stored as JSON so a snapshot can
 * restore it.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.locationphoto

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoOutput.Closed
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoOutput.PhotoTaken
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoState.ErrorRetrieving
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoState.NoPhoto
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoState.RetrievingUrl
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoState.Taking
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoState.Viewing
import com.draretor.driver.common.jvm.root.main.route.stop.takephoto.TakePhotoOutput
import com.draretor.driver.common.jvm.root.main.route.stop.takephoto.TakePhotoProps
import com.draretor.driver.common.jvm.root.main.route.stop.takephoto.TakePhotoWorkflow
import com.draretor.driver.common.jvm.workflow.ImageScreen
import com.draretor.driver.common.jvm.workflow.WebScreen
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.loading.LoadingScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.action
import com.squareup.workflow1.renderChild
import com.squareup.workflow1.runningWorker
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.encodeUtf8

/**
 * The rendering type is Any? because render returns null while the child take-photo workflow runs
 * in Taking.
 */
class LocationPhotoWorkflow(
    private val takePhotoWorkflow: TakePhotoWorkflow,
    private val getLocationPhotoUrlWorkerFactory: GetLocationPhotoUrlWorker.Factory
) : StatefulWorkflow<LocationPhotoProps, LocationPhotoState, LocationPhotoOutput, Any?>() {


    override fun initialState(props: LocationPhotoProps,  snapshot: Snapshot?): LocationPhotoState {
        // A restored snapshot takes priority over the props. The props are read only when the
        // snapshot or its bytes are null, and a null photoUri gives NoPhoto.
        return (snapshot?.bytes?.utf8()?.let { defaultJson.decodeFromString<LocationPhotoState>(it) }) ?: run {
            props.photoUri?.let {
                if (it.startsWith("http")) {
                    RetrievingUrl
                } else {
                    Viewing(it)
                }
            } ?: NoPhoto
        }
    }

    override fun render(props: LocationPhotoProps, state: LocationPhotoState, context: RenderContext): Any? {
        when (state) {
            // The worker is built from customerId and isPickup, not from photoUri. It runs only
            // while render keeps being called in RetrievingUrl.
            RetrievingUrl -> context.runningWorker(getLocationPhotoUrlWorkerFactory.create(props.customerId, props.isPickup)) {
                action {
                    // A failed result, where getOrNull gives null, moves to ErrorRetrieving. A
                    // successful one moves to Viewing with the returned string.
                    this.state = it.getOrNull()?.let { Viewing(it) } ?: ErrorRetrieving
                }
            }
            is Taking -> context.renderChild(takePhotoWorkflow,
                TakePhotoProps(
                    useOriginalPhotoSize = false,
                    fileName = ""
                )
            ) {
                // The child's output ends this workflow. Success emits PhotoTaken with the new uri
                // and the pickup flag, and failure emits Closed. This action does not change the
                // state.
                action {
                    setOutput(
                        when (it) {
                            is TakePhotoOutput.Success -> PhotoTaken(it.uri, props.isPickup)
                            TakePhotoOutput.Failed -> Closed
                        }
                    )
                }
            }
            else -> {}
        }
        // The second when picks what to display. Taking gives null because the child's rendering
        // is not returned here.
        return when (state) {
            RetrievingUrl -> LoadingScreen(
                message = LocalizedString.CheckingForPhoto,
                onCancelled = context.eventHandler { setOutput(Closed) }
            )
            is Viewing -> {
                // The uri is checked the same way as in initialState, so a fetched URL starting
                // with "http" is shown in a web view. A local uri is shown as an image. Either one
                // becomes the dialog's complex content.
                val type = state.uri.let {
                    if (it.startsWith("http")) {
                        WebScreen(it)
                    } else {
                        ImageScreen(it)
                    }
                }.let { AlertDialogScreen.Type.Complex(it) }
                // Dismissing the dialog or pressing Ok emits Closed. Replace moves to Taking,
                // tagged with the current time in milliseconds as a string.
                AlertDialogScreen(
                    title = if (props.isPickup) {
                        LocalizedString.PickupLocation
                    } else {
                        LocalizedString.DeliveryLocation
                    },
                    type = type,
                    buttons = listOf(
                        AlertDialogScreen.Button(
                            text = LocalizedString.Ok,
                            onClicked = context.eventHandler { setOutput(Closed) },
                            position = AlertDialogScreen.Button.Position.POSITIVE
                        ),
                        AlertDialogScreen.Button(
                            text = LocalizedString.Replace,
                            onClicked = context.eventHandler { this.state = Taking(System.currentTimeMillis().toString()) },
                            position = AlertDialogScreen.Button.Position.NEGATIVE
                        )
                    ),
                    onCancelled = context.eventHandler { setOutput(Closed) }
                )
            }
            // NoPhoto and ErrorRetrieving share one dialog, and only the message text and the
            // isPickup wording differ. The inner else branch cannot be reached, because state is
            // one of these two here.
            NoPhoto, ErrorRetrieving -> AlertDialogScreen(
                type = AlertDialogScreen.Type.Text(when (state) {
                    // With no photo, the dialog offers Take Photo as the negative button. It sets
                    // Taking the same way as Replace.
                    NoPhoto -> if (props.isPickup) {
                        LocalizedString.NoPickupLocationPhotoExists
                    } else {
                        LocalizedString.NoDeliveryLocationPhotoExists
                    }
                    ErrorRetrieving -> if (props.isPickup) {
                        LocalizedString.CouldntRetrieveAPickupLocationPhoto
                    } else {
                        LocalizedString.CouldntRetrieveADeliveryLocationPhoto
                    }
                    else -> throw IllegalArgumentException()
                }),
                buttons = listOf(
                    AlertDialogScreen.Button(
                        text = LocalizedString.Ok,
                        onClicked = context.eventHandler { setOutput(Closed) },
                        position = AlertDialogScreen.Button.Position.POSITIVE
                    ),
                    AlertDialogScreen.Button(
                        text = LocalizedString.TakePhoto,
                        onClicked = context.eventHandler { this.state = Taking(System.currentTimeMillis().toString()) },
                        position = AlertDialogScreen.Button.Position.NEGATIVE
                    )
                ),
                onCancelled = context.eventHandler { setOutput(Closed)}
            )
            is Taking -> null
        }
    }

    /**
     * Encodes the state as JSON in UTF-8 bytes, the reverse of the decoding in initialState.
     */
    override fun snapshotState(state: LocationPhotoState) = Snapshot.of {
        defaultJson.encodeToString(state).encodeUtf8()
    }

}
