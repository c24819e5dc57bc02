/*
 * Translates the results of the menu's child screens into MenuOutput values for the parent
 * workflow. Each action reads the current MenuProps (manifest, queued actions, latest location)
 * through the Updater, and the state type is Nothing, so actions only emit output. Cancel or back
 * results become MenuClosed. Positive results become either a direct MenuOutput or an EnqueuePush
 * wrapping a RoutePush, most of them stamped with System.currentTimeMillis(). Every route-changing
 * handler dereferences props.manifest with !!, so it throws when no manifest is loaded.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.draretor.driver.common.jvm.data.domain.model.route.Stop
import com.draretor.driver.common.jvm.root.main.RoutePush
import com.draretor.driver.common.jvm.root.main.menu.buildroute.BuildRouteOutput
import com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupOutput
import com.draretor.driver.common.jvm.root.main.menu.datatrac.DatatracOutput
import com.draretor.driver.common.jvm.root.main.menu.delay.DelayOutput
import com.draretor.driver.common.jvm.root.main.menu.expense.ExpenseOutput
import com.draretor.driver.common.jvm.root.main.menu.messages.MessagesOutput
import com.draretor.driver.common.jvm.root.main.menu.selectnextstop.SelectNextStopOutput
import com.draretor.driver.common.jvm.root.main.menu.skipstop.SkipStopOutput
import com.draretor.driver.common.jvm.root.main.menu.support.SupportFormOutput
import com.draretor.driver.common.jvm.root.main.menu.viewactions.ViewActionsOutput
import com.draretor.driver.common.jvm.root.main.menu.viewroute.ViewRouteOutput
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoOutput
import com.draretor.driver.common.jvm.root.main.route.stop.selectitems.SelectItemsOutput
import com.draretor.driver.common.jvm.util.RouteUtil
import com.squareup.workflow1.WorkflowAction
import java.text.DateFormat

/**
 * Each subclass calls setOutput once per apply, or once per when branch.
 */
sealed class MenuAction : WorkflowAction<MenuProps, Nothing, MenuOutput>() {

    object CloseMenu : MenuAction() {
        override fun Updater.apply() {
            setOutput(MenuOutput.MenuClosed)
        }
    }

    data class OpenMenu(private val menu: MenuState) : MenuAction() {
        override fun Updater.apply() {
            setOutput(MenuOutput.OpenMenu(menu))
        }
    }

    data class HandleViewRouteOutput(private val output: ViewRouteOutput) : MenuAction() {
        override fun Updater.apply() {
            val output = when (output) {
                is ViewRouteOutput.BackClicked -> MenuOutput.MenuClosed
                is ViewRouteOutput.RearrangeOutput -> {
                    // If the current stop is already completed, the anchor becomes the stop that
                    // follows it, and the !! throws when the completed stop has no successor.
                    // Otherwise the current stop itself is the anchor.
                    val stopToPlaceAfter = if (RouteUtil.getCurrentStop(props.manifest!!).status == Stop.Status.Completed) {
                        RouteUtil.getStopAfter(props.manifest!!, RouteUtil.getCurrentStop(props.manifest!!))!!
                    } else {
                        RouteUtil.getCurrentStop(props.manifest!!)
                    }

                    // The order chosen in the rearrange screen, output.stopOrder, is sent as-is;
                    // only the anchor stop is computed here.
                    MenuOutput.EnqueuePush(
                        RoutePush.SelectNextStop(props.manifest!!.id, stopToPlaceAfter.id, output.stopOrder, System.currentTimeMillis()),
                        true
                    )
                }
            }
            setOutput(output)
        }
    }

    data class HandleExpenseOutput(private val output: ExpenseOutput) : MenuAction() {
        override fun Updater.apply() {
            val output = when (output) {
                is ExpenseOutput.ReportExpense -> MenuOutput.ReportExpense(output.expense)
                ExpenseOutput.Cancelled -> MenuOutput.MenuClosed
            }
            setOutput(output)
        }
    }

    /**
     * Unlike the other route actions, this works without a manifest: the stop id and manifest id
     * are then sent as null.
     */
    data class StartBreak(val isPaid: Boolean) : MenuAction() {
        override fun Updater.apply() {
            setOutput(
                MenuOutput.EnqueuePush(
                    RoutePush.StartBreak(
                        isPaid,
                        props.manifest?.let { RouteUtil.getCurrentStop(it) }?.id,
                        props.manifest?.id,
                        System.currentTimeMillis()
                    )
                )
            )
        }

    }

    data class HandleDelayOutput(private val output: DelayOutput) : MenuAction() {
        override fun Updater.apply() {
            // Needs a manifest for the current stop id. A null comment is sent as an empty string.
            val output = when (output) {
                is DelayOutput.ReportDelay -> MenuOutput.EnqueuePush(
                    RoutePush.Delay(
                        RouteUtil.getCurrentStop(props.manifest!!).id,
                        output.reasonId,
                        output.minutes,
                        output.comment.orEmpty(),
                        System.currentTimeMillis()
                    )
                )
                is DelayOutput.Cancelled -> MenuOutput.MenuClosed
            }
            setOutput(output)
        }
    }

    data class HandleMessagesOutput(private val output: MessagesOutput) : MenuAction() {
        override fun Updater.apply() {
            // Toggling speech and opening the message list are passed up unchanged; only back
            // closes the menu.
            val output = when (output) {
                is MessagesOutput.SpeakMessagesToggled -> MenuOutput.SpeakMessagesToggled(output.enabled)
                MessagesOutput.ViewMessagesRequested -> MenuOutput.ViewMessages
                MessagesOutput.BackClicked -> MenuOutput.MenuClosed
            }
            setOutput(output)
        }
    }

    data class HandleSupportFormOutput(private val output: SupportFormOutput) : MenuAction() {
        override fun Updater.apply() {
            val output = when (output) {
                is SupportFormOutput.SendEmail ->               {
                    // The body is HTML, so the log section uses br, h3 and b tags rather than
                    // newlines.
                    var sb = "${output.body}<br><h3>Logs</h3>"

                    // Append every queued action, newest first, to the email body
                    val dateTimeFormatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                    for (queued in props.queuedActions.sortedByDescending { it.queuedAtMs }) {
                        // The title joins the simple class names of the upload and its status. The
                        // !! on the status name throws if that status is an anonymous object.
                        val str = queued.upload::class.simpleName + " " + queued.status::class.simpleName!!
                        sb += "<b>Title:</b> $str<br>"
                        sb += "<b>Queued At:</b>" + dateTimeFormatter.format(queued.queuedAtMs) + "<br>"
                        // The class name and outer parentheses are stripped from a data-class
                        // style toString, so "Foo(a=1, b=2)" becomes "a=1, b=2". removePrefix
                        // leaves the text alone when it doesn't start with the class name, and
                        // removeSurrounding strips only when both parentheses are present.
                        sb += "<b>Details:</b> ${queued.toString()
                            .removePrefix(queued::class.simpleName!!)
                            .removeSurrounding("(", ")")
                        }<br>"
                        sb += " <b>Status:</b> ${queued.status.getEmailString()} <br><br>"
                    }
                    // The whole log, built from props.queuedActions, is carried in the push
                    // together with the user's subject.
                    MenuOutput.EnqueuePush(RoutePush.SupportEmail(sb, output.subject), true)
                }
                is SupportFormOutput.Cancelled -> MenuOutput.MenuClosed
            }
            setOutput(output)
        }
    }

    data class HandleSelectNextStopOutput(private val output: SelectNextStopOutput) : MenuAction() {
        override fun Updater.apply() {
            val output = when (output) {
                is SelectNextStopOutput.NextStopSelected -> {
                    // Same anchor rule as the rearrange handler: the next stop if the current one
                    // is completed, else the current stop.
                    val stopToPlaceAfter = if (RouteUtil.getCurrentStop(props.manifest!!).status == Stop.Status.Completed) {
                        RouteUtil.getStopAfter(props.manifest!!, RouteUtil.getCurrentStop(props.manifest!!))!!
                    } else {
                        RouteUtil.getCurrentStop(props.manifest!!)
                    }

                    // The selected stop is removed, then inserted at the anchor's index in the
                    // shortened list. For example, [A,B,C,D] with anchor B and selection D gives
                    // [A,B,C], then D goes in at index 1, giving [A,D,B,C].
                    val newStopOrder = props.manifest!!.stops.map { it.id }.toMutableList().apply {
                        remove(output.stopId)
                        add(indexOf(stopToPlaceAfter.id), output.stopId)
                    }.toList()

                    MenuOutput.EnqueuePush(
                        RoutePush.SelectNextStop(props.manifest!!.id, stopToPlaceAfter.id, newStopOrder, System.currentTimeMillis())
                    )
                }
                SelectNextStopOutput.Cancelled -> MenuOutput.MenuClosed
            }
            setOutput(output)
        }
    }

    data class HandleSkipStopOutput(private val output: SkipStopOutput) : MenuAction() {
        override fun Updater.apply() {
            val output = when (output) {
                is SkipStopOutput.SkipStop -> {
                    // Without a target position, the current stop is removed from the route with
                    // the skip reason and comments, instead of being reordered.
                    val push = if (output.moveToAfterStopId == null) {
                        RoutePush.RemoveStop(
                            RouteUtil.getCurrentStop(props.manifest!!).id,
                            output.skipReasonId,
                            output.skipComments,
                            System.currentTimeMillis()
                        )
                    } else {
                        // Otherwise the current stop stays on the route but is moved later in the
                        // order.
                        RoutePush.SkipStop(
                            props.manifest!!.id,
                            currentStopId = RouteUtil.getCurrentStop(props.manifest!!).id,
                            newOrderedStopIds = props.manifest!!.stops.map { it.id }.toMutableList().apply {
                                // The current stop is taken out first, so the index lookup below
                                // works on the list without it.
                                remove(RouteUtil.getCurrentStop(props.manifest!!).id)

                                // The current stop is reinserted one slot past the target. For
                                // example, [A,B,C,D] with current A and target C gives [B,C,D],
                                // indexOf(C)=1, insert at 2, giving [B,C,A,D]. If the target id is
                                // absent, indexOf returns -1 and the stop goes to the front.
                                val indexOfNewPosition = indexOf(output.moveToAfterStopId) + 1
                                add(indexOfNewPosition, RouteUtil.getCurrentStop(props.manifest!!).id)
                            }.toList(),
                            skipReasonId = output.skipReasonId,
                            skipComment = output.skipComments,
                            System.currentTimeMillis()
                        )
                    }
                    MenuOutput.EnqueuePush(push)
                }
                SkipStopOutput.Cancelled -> MenuOutput.MenuClosed
            }
            setOutput(output)
        }
    }

    data class HandleViewActionsOutput(private val output: ViewActionsOutput) : MenuAction() {
        override fun Updater.apply() {
            // A retry request carries the original push back up so the parent can resend it.
            val output: MenuOutput = when (output) {
                is ViewActionsOutput.RetryActionRequested -> MenuOutput.RetryAction(output.push)
                ViewActionsOutput.BackClicked -> MenuOutput.MenuClosed
            }
            setOutput(output)
        }
    }

    data class HandleBuildRouteOutput(private val output: BuildRouteOutput) : MenuAction() {
        override fun Updater.apply() {
            val output: MenuOutput = when (output) {
                // Finishing a route build is reported separately from cancelling it, which just
                // closes the menu.
                BuildRouteOutput.Finished -> MenuOutput.BuildRouteFinished
                BuildRouteOutput.Cancelled -> MenuOutput.MenuClosed
            }
            setOutput(output)
        }
    }

    /**
     * The selected item ids are removed against the current stop, so a manifest is required. A
     * null description becomes an empty string.
     */
    data class HandleRemoveOrdersOutput(private val output : SelectItemsOutput) : MenuAction() {
        override fun Updater.apply() {
            val output : MenuOutput = when (output) {
                is SelectItemsOutput.SelectedItems -> MenuOutput.EnqueuePush(
                    RoutePush.RemoveOrdersFromManifest(
                        output.ids,
                        RouteUtil.getCurrentStop(props.manifest!!).id,
                        output.reasonId,
                        output.description.orEmpty()
                    )
                )
                SelectItemsOutput.Cancelled -> MenuOutput.MenuClosed

            }
            setOutput(output)
        }
    }

    data class HandleLocationPhotoOutput(private val output: LocationPhotoOutput) : MenuAction() {
        override fun Updater.apply() {
            // The photo is tied to the current stop's businessId. Latitude and longitude are null
            // when no location has been received yet.
            val output : MenuOutput = when (output) {
                is LocationPhotoOutput.PhotoTaken -> MenuOutput.EnqueuePush(
                    RoutePush.UploadLocationPhoto(
                        RouteUtil.getCurrentStop(props.manifest!!).businessId,
                        isPickup = output.isPickup,
                        output.uri,
                        props.latestLocation?.lat,
                        props.latestLocation?.lon
                    )
                )
                LocationPhotoOutput.Closed -> MenuOutput.MenuClosed

            }
            setOutput(output)
        }
    }

    /**
     * Requires a loaded manifest, since only its id is sent to unassign the route.
     */
    object UnassignRoute : MenuAction() {
        override fun Updater.apply() {
            setOutput(
                MenuOutput.EnqueuePush(
                    RoutePush.Unassign(props.manifest!!.id)
                )
            )
        }
    }

    data class HandleDatatracOutput(private val output: DatatracOutput) : MenuAction() {
        override fun Updater.apply() {
            // Each branch sets the output directly instead of assigning a value first; closing and
            // setting a password are the only two results.
            when (output) {
                is DatatracOutput.Closed -> {
                    setOutput(MenuOutput.MenuClosed)
                }
                DatatracOutput.PasswordSet -> {
                    setOutput(MenuOutput.PasswordSet)
                }
            }
        }
    }

    data class HandleCreatePickupOutput(private val output: CreatePickupOutput) : MenuAction() {
        override fun Updater.apply() {
            // A created pickup is reported as its own output, while cancelling just closes the
            // menu.
            when (output) {
                CreatePickupOutput.Cancelled -> {
                    setOutput(MenuOutput.MenuClosed)
                }
                CreatePickupOutput.PickupCreated -> {
                    setOutput(MenuOutput.PickupCreated)
                }
            }
        }
    }
}
