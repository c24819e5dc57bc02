/*
 * Runs a messages screen whose state holds pulled messages, queued outgoing messages, pending
 * notification ids and the text input, and saves and restores that state as UTF-8 JSON snapshots.
 * On each render, pullStatus picks exactly one of three workers: a pull, a 4-second timer that
 * clears an error, or a sync-interval timer that asks for the next pull. Also on each render,
 * failed queued items get retry timers, uploading ones get push workers, and each pending
 * notification id gets a notification worker. Actions change state, while back, view and
 * speak-toggle events go to the parent as outputs.
 */
package com.draretor.driver.common.jvm.root.main.menu.messages

import com.draretor.driver.common.jvm.data.domain.model.Queued
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.platform.TTS
import com.draretor.driver.common.jvm.root.main.menu.messages.MessagesAction.ClearPullStatus
import com.draretor.driver.common.jvm.root.main.menu.messages.MessagesAction.MessageResponded
import com.draretor.driver.common.jvm.root.main.menu.messages.MessagesAction.PullMessages
import com.draretor.driver.common.jvm.root.main.menu.messages.MessagesAction.PullNewMessagesFinished
import com.draretor.driver.common.jvm.root.main.menu.messages.MessagesAction.PushMessageFinished
import com.draretor.driver.common.jvm.root.main.menu.messages.MessagesAction.RetryMessage
import com.draretor.driver.common.jvm.root.main.menu.messages.MessagesAction.SendClicked
import com.draretor.driver.common.jvm.root.main.menu.messages.MessagesOutput.BackClicked
import com.draretor.driver.common.jvm.root.main.menu.messages.MessagesOutput.SpeakMessagesToggled
import com.draretor.driver.common.jvm.root.main.menu.messages.MessagesOutput.ViewMessagesRequested
import com.draretor.driver.common.jvm.ui.Icon
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.sendAction
import com.draretor.driver.common.jvm.workflow.notification.Notification
import com.draretor.driver.common.jvm.workflow.notification.NotificationWorker
import com.draretor.driver.common.jvm.workflow.snackbar.SnackbarScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.Worker
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString

/**
 * The tts instance is not used here directly and is handed to each PullNewMessagesFinished action.
 */
class MessagesWorkflow(
    private val pullMessagesWorker: PullMessagesWorker.Factory,
    private val pushMessageWorker: PushMessageWorker.Factory,
    private val notificationWorkerFactory: NotificationWorker.Factory,
    private val tts: TTS
) : StatefulWorkflow<MessagesProps, MessagesState, MessagesOutput, ModalContainer<ToolbarContainerScreen<MessagesScreen>>>() {
    override fun initialState(props: MessagesProps, snapshot: Snapshot?): MessagesState {
        val messagesState = snapshot?.let {
            // Reads back the JSON written by snapshotState, so the two must keep the same
            // encoding.
            defaultJson.decodeFromString<MessagesState>(it.bytes.toByteArray().decodeToString())
        }

        // A fresh state starts in Pulling, so the first render starts a pull straight away.
        return messagesState ?: MessagesState(
            pullStatus = MessagesState.PullStatus.Pulling,
            lastPullAtMs = null,
            messages = emptyList(),
            queued = emptyList(),
            messageNotifications = emptyList(),
            input = TextController()
        )
    }

    override fun onPropsChanged(
        old: MessagesProps,
        new: MessagesProps,
        state: MessagesState
    ): MessagesState {
        // Notifications are cleared only when the screen goes from hidden to visible; while it
        // stays visible, new ones are kept.
        val state2 = if (!old.isVisible && new.isVisible) {
            // drop pending message notifications once the screen becomes visible
            state.copy(messageNotifications = emptyList())
        } else {
            state
        }
        // Any change of syncTrigger forces a new pull, even from Error or while a pull is running.
        return if (old.syncTrigger != new.syncTrigger) {
            state2.copy(pullStatus = MessagesState.PullStatus.Pulling)
        } else {
            state2
        }
    }

    override fun render(
        props: MessagesProps,
        state: MessagesState,
        context: RenderContext
    ): ModalContainer<ToolbarContainerScreen<MessagesScreen>> {
        // The runtime keeps a worker running across renders while it is declared with the same
        // type and key, and stops it once a render no longer declares it, so leaving Pulling
        // cancels the pull worker.
        when (state.pullStatus) {
            is MessagesState.PullStatus.Pulling -> {
                // Messages with a null id are skipped, so ids 3, null and 7 give 7, and an empty
                // list gives null.
                val latestMessageId = state.messages.filter { it.id != null }.maxOfOrNull { it.id!! }
                context.runningWorker(pullMessagesWorker.create(latestMessageId)) {
                    PullNewMessagesFinished(it, tts)
                }
            }
            is MessagesState.PullStatus.Error -> {
                context.runningWorker(Worker.timer(4000L, "clear error")) {
                    ClearPullStatus
                }
            }
            else -> {
                // Covers every status other than Pulling and Error, and sends PullMessages once
                // the interval has passed.
                context.runningWorker(Worker.timer(props.syncIntervalMs, "auto refresh messages")) {
                    PullMessages
                }
            }
        }

        // A snackbar exists only in Error; a swipe clears the error early, and other dismissals
        // leave it to the 4-second timer.
        val snackbar = (state.pullStatus as? MessagesState.PullStatus.Error)?.let { errorPulling ->
            SnackbarScreen(
                LocalizedString.Error(errorPulling.cause),
                SnackbarScreen.Type.ERROR
            ) {
                if (it == SnackbarScreen.DismissalReason.SWIPE) {
                    context.sendAction(ClearPullStatus)
                }
            }
        }

        // retry failed pushes one sync interval after the failure
        state.queued.filter { it.status is Queued.Status.FailedNetworkError }.forEach { failedAction ->
            val remaining = (failedAction.status as Queued.Status.FailedNetworkError).failedAtMs +
                    props.syncIntervalMs -
                    System.currentTimeMillis()
            // The delay is failedAtMs plus the interval minus now: a failure at 10000 with a 30000
            // interval, seen at 35000, waits 5000 ms, and a value below zero means the retry is
            // overdue. Keying by toString gives each failed item its own timer.
            context.runningWorker(Worker.timer(remaining), failedAction.toString()) {
                // queuedAtMs is what identifies the queued item to RetryMessage.
                RetryMessage(failedAction.queuedAtMs)
            }
        }

        // One push worker runs per uploading item, keyed by its string form, and it reports back
        // with the item it was created for.
        state.queued.filter { it.status == Queued.Status.Uploading }.forEach { queuedAction ->
            context.runningWorker(pushMessageWorker.create(queuedAction), queuedAction.toString()) { pushStatus ->
                PushMessageFinished(queuedAction, pushStatus)
            }
        }

        state.messageNotifications.forEach { newMsgId ->
            val msg = state.mergedMessages.first { it.id == newMsgId }
            val notification = Notification(
                id = (newMsgId + (state.lastPullAtMs ?: 0L)).hashCode(),
                channel = Notification.Channel.Messages,
                title = LocalizedString.NewMsgReceived,
                message = msg.message,
                timestampMs = msg.timestamp,
                onContentClicked = context.eventHandler { setOutput(ViewMessagesRequested) },
                actions = MessagePush.RespondToMessage.MsgResponse.values().map {
                    // There is one notification button for each response value, labelled with the
                    // raw enum name.
                    Notification.Action(
                        text = LocalizedString.Raw(it.name)
                    ) {
                        // The id matched newMsgId just above, so it is expected to be set here.
                        context.sendAction(MessageResponded(msg.id!!, it))
                    }
                }
            )
            // The worker's output is ignored, and taps come back only through the handlers set
            // above.
            context.runningWorker(notificationWorkerFactory.create(notification), notification.id.toString()) { WorkflowAction.noAction() }
        }

        // Refresh, respond and retry go through the action sink as actions, while back is sent to
        // the parent as output.
        val screen = MessagesScreen(
            isPullingMessages = state.pullStatus is MessagesState.PullStatus.Pulling,
            messages = state.mergedMessages,
            input = state.input,
            onRefreshRequested = { context.actionSink.send(PullMessages) },
            onSendClicked = { context.sendAction(SendClicked) },
            onResponseClicked = { messageId, response ->
                context.actionSink.send(MessageResponded(messageId, response))
            },
            onRetryClicked = { messageId ->
                context.actionSink.send(RetryMessage(messageId))
            },
            onBackClicked = context.eventHandler { setOutput(BackClicked) }
        )
        // The snackbar, when present, is the only modal over the toolbar screen.
        return ToolbarContainerScreen(
            body = screen,
            toolbar = ToolbarScreen(
                title = LocalizedString.Messages,
                navButton = ToolbarScreen.Item(
                    title = LocalizedString.Raw("Back"),
                    icon = Icon.BACK,
                    onClicked = context.eventHandler { setOutput(BackClicked) }
                ),
                menuItems = listOf(
                    ToolbarScreen.Item(
                        title = LocalizedString.Raw("Refresh"),
                        icon = Icon.REFRESH,
                        onClicked = {
                            context.actionSink.send(PullMessages)
                        }
                    ),
                    ToolbarScreen.Item(
                        title = LocalizedString.Raw("Toggle speak"),
                        // TODO do we want a secondary icon so we can add "disabled" to the speak icons?
                        icon = if (props.speakMessages) Icon.VOLUME_ON else Icon.VOLUME_OFF,
                        onClicked = context.eventHandler { setOutput(SpeakMessagesToggled(!props.speakMessages)) }
                    ),
                ).toMutableList()
            )
        ).let { ModalContainer(it, listOfNotNull(snackbar)) }
    }

    /**
     * Uses the same JSON and UTF-8 encoding that initialState decodes.
     */
    override fun snapshotState(state: MessagesState): Snapshot? {
        return Snapshot.of {
            defaultJson.encodeToString(state).toByteArray(Charsets.UTF_8).toByteString()
        }
    }
}
