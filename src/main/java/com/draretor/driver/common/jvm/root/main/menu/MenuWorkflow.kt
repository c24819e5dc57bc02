package com.draretor.driver.common.jvm.root.main.menu

import com.draretor.driver.common.jvm.data.domain.model.config.Eligibility
import com.draretor.driver.common.jvm.data.domain.model.route.Stop
import com.draretor.driver.common.jvm.platform.DvirWorker
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.menu.buildroute.BuildRouteProps
import com.draretor.driver.common.jvm.root.main.menu.buildroute.BuildRouteWorkflow
import com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupProps
import com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupWorkflow
import com.draretor.driver.common.jvm.root.main.menu.datatrac.DatatracProps
import com.draretor.driver.common.jvm.root.main.menu.datatrac.DatatracWorkflow
import com.draretor.driver.common.jvm.root.main.menu.delay.DelayProps
import com.draretor.driver.common.jvm.root.main.menu.delay.DelayWorkflow
import com.draretor.driver.common.jvm.root.main.menu.expense.ExpenseProps
import com.draretor.driver.common.jvm.root.main.menu.expense.ExpenseWorkflow
import com.draretor.driver.common.jvm.root.main.menu.messages.MessagesProps
import com.draretor.driver.common.jvm.root.main.menu.messages.MessagesScreen
import com.draretor.driver.common.jvm.root.main.menu.messages.MessagesWorkflow
import com.draretor.driver.common.jvm.root.main.menu.onbreak.BreakScreen
import com.draretor.driver.common.jvm.root.main.menu.selectnextstop.SelectNextStopProps
import com.draretor.driver.common.jvm.root.main.menu.selectnextstop.SelectNextStopWorkflow
import com.draretor.driver.common.jvm.root.main.menu.skipstop.SkipStopProps
import com.draretor.driver.common.jvm.root.main.menu.skipstop.SkipStopWorkflow
import com.draretor.driver.common.jvm.root.main.menu.support.SupportFormProps
import com.draretor.driver.common.jvm.root.main.menu.support.SupportFormWorkflow
import com.draretor.driver.common.jvm.root.main.menu.viewactions.ViewActionsProps
import com.draretor.driver.common.jvm.root.main.menu.viewactions.ViewActionsWorkflow
import com.draretor.driver.common.jvm.root.main.menu.viewroute.ViewRouteProps
import com.draretor.driver.common.jvm.root.main.menu.viewroute.ViewRouteWorkflow
import com.draretor.driver.common.jvm.root.main.route.approve.ApproveOrdersScreen
import com.draretor.driver.common.jvm.root.main.route.driving.DrivingScreen
import com.draretor.driver.common.jvm.root.main.route.home.HomeScreen
import com.draretor.driver.common.jvm.root.main.route.start.StartScreen
import com.draretor.driver.common.jvm.root.main.route.stop.StopScreen
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoProps
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoWorkflow
import com.draretor.driver.common.jvm.ui.Icon
import com.draretor.driver.common.jvm.util.RouteUtil
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarScreen
import com.squareup.workflow1.StatelessWorkflow
import com.squareup.workflow1.runningWorker
import java.text.DateFormat

/**
 * Stateless: all menu state comes from props.state, which is rendered as a stack of menu screens.
 * The toolbar items available on each route screen are also built here.
 */
class MenuWorkflow(
	private val messagesWorkflow: MessagesWorkflow,
	private val delayWorkflow: DelayWorkflow,
	private val viewRouteWorkflow: ViewRouteWorkflow,
	private val expenseWorkflow: ExpenseWorkflow,
	private val selectNextStopWorkflow: SelectNextStopWorkflow,
	private val skipStopWorkflow: SkipStopWorkflow,
	private val viewActionsWorkflow: ViewActionsWorkflow,
	private val buildRouteWorkflow: BuildRouteWorkflow,
	private val createPickupWorkflow: CreatePickupWorkflow,
	private val locationPhotoWorkflow: LocationPhotoWorkflow,
	private val datatracWorkflow: DatatracWorkflow,
	private val supportForWorkflow: SupportFormWorkflow,
	private val dvirWorker: DvirWorker.Factory,
) : StatelessWorkflow<MenuProps, MenuOutput, MenuScreen>() {

	/**
	 * A time-only MEDIUM format in the default locale. The same instance is reused across renders,
	 * and java.text.DateFormat is not synchronized.
	 */
	private val df = DateFormat.getTimeInstance(DateFormat.MEDIUM)

	override fun render(
		props: MenuProps,
		context: RenderContext
	): MenuScreen {
		// Rendered on every pass while chat is enabled, whatever the menu state. This keeps the
		// child running and lets the toolbar read its unread count. It counts as active only when
		// MESSAGES is the topmost, last entry in the state list.
		val messagesScreen = props.config.chatEnabled.takeIf { it }?.let {
			context.renderChild(
				messagesWorkflow,
				MessagesProps(
					speakMessages = props.preferences.speakMessages,
					rereadNewMessages = props.preferences.rereadMessages,
					syncIntervalMs = props.preferences.syncIntervalMs,
					active = props.state.lastOrNull() == MenuState.MESSAGES,
					trigger = props.triggerMessageSync
				),
				handler = messagesScreenHandler
			)
		}
		// Every trigger is created on each render, even for items that a config flag later hides.
		val viewPickupLocationTrigger = context.pickupPhotoAction()
		val viewDeliveryLocationTrigger = context.deliveryPhotoAction()
		val viewMessagesTrigger = context.viewMessagesAction()
		val syncTrigger = context.eventHandler(syncRouteHandler)
		val viewRouteTrigger = context.viewRouteAction()
		val scanInOrdersTrigger = context.addOrdersAction()
		val createPickupTrigger = context.createPickupAction()
		val selectNextStopTrigger = context.selectNextStopAction()
		val rearrangeRouteTrigger = context.rearrangeRouteAction()
		val skipStopTrigger = context.skipStopAction()
		val unassignRouteTrigger = context.unassignRouteAction()
		val reportDelayTrigger = context.reportDelayAction()
		val startBreakTrigger = context.startBreakAction()
		val reportExpenseTrigger = context.reportExpenseAction()
		val settingsTrigger = context.eventHandler(settingsHandler)
		val viewActionsTrigger = context.viewActionsAction()
		val completeDvirTrigger = context.dvirAction()
		val contactSupportTrigger = context.supportFormAction()
		val viewDatatracTrigger = context.viewDatatracAction()
		val viewEligibilityTrigger = context.viewEligibilityAction()

		val viewPickupLocationItem = ToolbarScreen.Item(
			actionId = LocalizedString.ViewPickupLocation,
			trigger = viewPickupLocationTrigger
		)

		val viewDeliveryLocationItem = ToolbarScreen.Item(
			actionId = LocalizedString.ViewDeliveryLocation,
			trigger = viewDeliveryLocationTrigger
		)

		// An unread count of 0 gives a null badge, so no badge is shown. When chat is disabled,
		// the whole item is null and is dropped from every toolbar list.
		val viewMessagesItem = ToolbarScreen.Item(
			actionId = LocalizedString.ViewMessages,
			icon = Icon.MESSAGES,
			barReference = messagesScreen?.body?.body?.numUnreadMessages?.takeIf { it != 0 },
			trigger = viewMessagesTrigger
		).takeIf { props.config.chatEnabled }

		val syncRouteItem = ToolbarScreen.Item(
			actionId = LocalizedString.SyncRoute,
			viewGroup = GROUP_ROUTE,
			trigger = syncTrigger
		)

		val viewRouteItem = ToolbarScreen.Item(
			actionId = LocalizedString.ViewRoute,
			viewGroup = GROUP_ROUTE,
			trigger = viewRouteTrigger
		)

		val scanInOrdersItem = ToolbarScreen.Item(
			actionId = LocalizedString.AddOrders,
			viewGroup = GROUP_ROUTE_ADJUSTMENTS,
			trigger = scanInOrdersTrigger
		).takeIf { props.config.scanToBuildRoute }

		val createPickupItem = ToolbarScreen.Item(
			actionId = LocalizedString.CreatePickup,
			viewGroup = GROUP_ROUTE_ADJUSTMENTS,
			trigger = createPickupTrigger
		)

		// Stops after the current one, not counting the final stop
		val nextStopsCount = props.manifest?.let {
			// indexOfLast returns -1 when the current stop's id is not in the list, and then
			// counting starts from the first stop. With 5 stops and the current stop at index 1,
			// subList(2, 5) holds 3 stops and dropLast(1) leaves 2. With the current stop last,
			// the sublist is empty and the count is 0.
			val currentIdx = it.stops.indexOfLast { s ->
				s.id == RouteUtil.getCurrentStop(props.manifest).id
			}
			val startIdx = if (currentIdx < 0) 0 else currentIdx + 1
			it.stops.subList(startIdx, it.stops.size).dropLast(1)
		}?.size ?: 0

		val selectNextStopItem = ToolbarScreen.Item(
			actionId = LocalizedString.SelectNextStop,
			viewGroup = GROUP_ROUTE_ADJUSTMENTS,
			trigger = selectNextStopTrigger
		).takeIf {
			// Shown only when the flag is set and at least one non-final stop follows the current
			// one. It is also hidden when exactly one such stop remains and the current stop is
			// already Completed.
			props.config.selectNextStop
				&& nextStopsCount > 0
				&& !(nextStopsCount == 1
				&& (props.manifest?.let { m -> RouteUtil.getCurrentStop(m) }?.status == Stop.Status.Completed))
		}

		val rearrangeRouteItem = ToolbarScreen.Item(
			actionId = LocalizedString.RearrangeRoute,
			viewGroup = GROUP_ROUTE_ADJUSTMENTS,
			trigger = rearrangeRouteTrigger
		).takeIf { props.config.rearrangeRoutes }

		val skipStopItem = ToolbarScreen.Item(
			actionId = LocalizedString.SkipThisStop,
			viewGroup = GROUP_ROUTE_ADJUSTMENTS,
			trigger = skipStopTrigger
		).takeIf {
			// With no manifest both null-safe checks pass, because null != true and null !=
			// Completed. The item then depends only on the skipStop flag.
			props.config.skipStop
				&& props.manifest?.let { m -> RouteUtil.getCurrentStop(m) }?.isWarehouseEnd != true
				&& props.manifest?.let { m -> RouteUtil.getCurrentStop(m) }?.status != Stop.Status.Completed
		}

		val unassignRouteItem = ToolbarScreen.Item(
			actionId = LocalizedString.UnassignRoute,
			viewGroup = GROUP_ROUTE_ADJUSTMENTS,
			trigger = unassignRouteTrigger
		).takeIf {
			// Shown when either config flag is set.
			props.config.selectManifestedRoutes
				|| props.config.unassignRoutes
		}

		val reportDelayItem = ToolbarScreen.Item(
			actionId = LocalizedString.ReportDelay,
			viewGroup = GROUP_REPORT,
			trigger = reportDelayTrigger
		)

		val startBreakItem = ToolbarScreen.Item(
			actionId = LocalizedString.StartBreak,
			viewGroup = GROUP_REPORT,
			trigger = startBreakTrigger
		)

		val reportExpenseItem = ToolbarScreen.Item(
			actionId = LocalizedString.ReportExpense,
			viewGroup = GROUP_REPORT,
			trigger = reportExpenseTrigger
		)

		val settingsItem = ToolbarScreen.Item(
			actionId = LocalizedString.Settings,
			viewGroup = GROUP_SETTING,
			trigger = settingsTrigger
		)

		val viewActionsItem = ToolbarScreen.Item(
			actionId = LocalizedString.ViewActions,
			viewGroup = GROUP_SETTING,
			trigger = viewActionsTrigger
		)

		val completeDvirItem = ToolbarScreen.Item(
			actionId = LocalizedString.Dvir,
			viewGroup = GROUP_DVIR,
			trigger = completeDvirTrigger
		).takeIf { props.config.completeDVIR }

		val contactSupportItem = ToolbarScreen.Item(
			actionId = LocalizedString.ContactSupport,
			viewGroup = GROUP_SETTING,
			trigger = contactSupportTrigger
		)

		val viewDatatracItem = ToolbarScreen.Item(
			actionId = LocalizedString.Datatrac,
			viewGroup = GROUP_MISC,
			trigger = viewDatatracTrigger
		).takeIf { props.config.hasDatatracSettlement }

		val viewEligibilityItem = ToolbarScreen.Item(
			actionId = LocalizedString.ViewEligibility,
			viewGroup = GROUP_MISC,
			trigger = viewEligibilityTrigger
		).takeIf { props.config.shouldCheckEligibility }

		// Toolbar items per route screen class. listOfNotNull removes items whose takeIf condition
		// failed, and the same item instance appears in several lists.
		val toolbarItems = mapOf(
			HomeScreen::class.java to listOfNotNull(
				viewDatatracItem,
				viewActionsItem,
				viewEligibilityItem,
				viewMessagesItem,
				contactSupportItem,
			),
			StartScreen::class.java to listOfNotNull(
				viewMessagesItem,
				syncRouteItem,
				scanInOrdersItem,
				unassignRouteItem,
				viewRouteItem,
				rearrangeRouteItem,
				reportExpenseItem,
				startBreakItem,
				completeDvirItem,
				settingsItem,
				viewActionsItem,
				contactSupportItem,
				viewDatatracItem,
				viewEligibilityItem,
			),
			DrivingScreen::class.java to listOfNotNull(
				viewMessagesItem,
				viewPickupLocationItem,
				viewDeliveryLocationItem,
				syncRouteItem,
				viewRouteItem,
				scanInOrdersItem,
				createPickupItem,
				selectNextStopItem,
				skipStopItem,
				reportExpenseItem,
				startBreakItem,
				completeDvirItem,
				settingsItem,
				viewActionsItem,
				contactSupportItem,
				viewDatatracItem,
				viewEligibilityItem,
			),
			StopScreen::class.java to listOfNotNull(
				viewMessagesItem,
				viewPickupLocationItem,
				viewDeliveryLocationItem,
				syncRouteItem,
				viewRouteItem,
				scanInOrdersItem,
				skipStopItem,
				reportDelayItem,
				reportExpenseItem,
				completeDvirItem,
				settingsItem,
				viewActionsItem,
				contactSupportItem,
				viewEligibilityItem,
			),
			BreakScreen::class.java to listOfNotNull(
				viewMessagesItem,
				settingsItem,
				viewActionsItem,
				contactSupportItem,
				viewDatatracItem,
			),
			ApproveOrdersScreen::class.java to listOfNotNull(
				viewMessagesItem,
				viewRouteItem,
				settingsItem,
				viewActionsItem,
				contactSupportItem,
				viewDatatracItem,
			)
		)
		// One screen per entry of props.state, in the same order. mapNotNull drops entries that
		// render nothing.
		return MenuScreen(
			menuScreens = props.state.mapNotNull {
				renderMenuScreen(
					context,
					this,
					props,
					messagesScreen,
					it
				)
			},
			toolbarItems = toolbarItems
		)
	}

	/**
	 * Returns null for DVIR, and for MESSAGES when chat is disabled; the caller drops these.
	 * REARRANGE_ROUTE, SELECT_NEXT_STOP, SKIP_STOP, both LOCATION_PHOTO states and CREATE_PICKUP
	 * require a non-null manifest and throw without one. VIEW_ELIGIBILITY requires a non-null
	 * driver eligibility.
	 */
	private fun renderMenuScreen(
		context: RenderContext,
		workflow: MenuWorkflow,
		props: MenuProps,
		messagesScreen: ModalContainer<ToolbarContainerScreen<MessagesScreen>>?,
		menuState: MenuState,
	): ModalContainer<*>? = with(context) {
		when (menuState) {
			MenuState.MESSAGES -> messagesScreen
			MenuState.REPORT_DELAY -> {
				ModalContainer(
					null,
					listOf(
						renderChild(
							workflow.delayWorkflow,
							DelayProps(delayReasons = props.config.delayReasons),
							handler = delayReportHandler
						)
					)
				)
			}

			// Without a manifest, an error alert is shown instead of the route. Both OK and
			// dismiss close the menu.
			MenuState.VIEW_ROUTE -> {
				props.manifest?.let {
					renderChild(
						workflow.viewRouteWorkflow,
						ViewRouteProps(it, props.config.settings),
						handler = viewRouteHandler
					)
				} ?: ModalContainer(
					null,
					listOf(
						AlertDialogScreen(
							title = LocalizedString.ErrorTitle,
							type = AlertDialogScreen.Type.Text(
								message = LocalizedString.ViewRouteError
							),
							buttons = listOf(
								AlertDialogScreen.Button(
									text = LocalizedString.Ok,
									position = AlertDialogScreen.Button.Position.POSITIVE,
									onClick = {
										actionSink.send(MenuAction.CloseMenu)
									}
								)
							),
							onDismiss = {
								actionSink.send(MenuAction.CloseMenu)
							}
						)
					)
				)
			}

			MenuState.REARRANGE_ROUTE -> {
				renderChild(
					workflow.viewRouteWorkflow,
					ViewRouteProps(
						manifest = props.manifest!!,
						settings = props.config.settings,
						rearrange = props.config.rearrangeRoutes
					),
					handler = rearrangeRouteHandler
				)
			}

			// Cancel and dismiss go to two different handlers. Unpaid sends StartBreak(false) and
			// Paid sends StartBreak(true).
			MenuState.STARTING_BREAK -> {
				ModalContainer(
					null,
					listOf(
						AlertDialogScreen(
							title = LocalizedString.StartBreak,
							type = AlertDialogScreen.Type.Text(
								message = LocalizedString.PaidOrUnpaid
							),
							buttons = listOf(
								AlertDialogScreen.Button(
									text = LocalizedString.Cancel,
									position = AlertDialogScreen.Button.Position.NEUTRAL,
									true,
									onClick = eventHandler(cancelBreakHandler)
								),
								AlertDialogScreen.Button(
									text = LocalizedString.Unpaid,
									position = AlertDialogScreen.Button.Position.NEGATIVE,
									true,
									onClick = {
										actionSink.send(MenuAction.StartBreak(false))
									}
								),
								AlertDialogScreen.Button(
									text = LocalizedString.Paid,
									position = AlertDialogScreen.Button.Position.POSITIVE,
									true,
									onClick = {
										actionSink.send(MenuAction.StartBreak(true))
									}
								)
							),
							onDismiss = eventHandler(startBreakDialogHandler)
						)
					)
				)
			}

			MenuState.REPORT_EXPENSE -> {
				ModalContainer(
					null,
					listOf(
						renderChild(
							workflow.expenseWorkflow,
							ExpenseProps(
								vehicle = props.config.run {
									// Null when no configured vehicle has lastVehicleId.
									vehicles.firstOrNull { it.id == lastVehicleId }
								},
								availableExpenses = props.config.availableExpenses,
								useMetric = props.config.useMetric,
								recordOdometerWithFuel = props.config.recordOdometerWithFuel,
								expenseAccounts = props.config.expenseAccounts
							),
							handler = reportExpenseHandler
						)
					)
				)
			}

			MenuState.SELECT_NEXT_STOP -> {
				ModalContainer(
					null,
					listOf(
						renderChild(
							workflow.selectNextStopWorkflow,
							SelectNextStopProps(
								manifest = props.manifest!!,
								settings = props.config.settings
							),
							handler = selectNextStopHandler
						)
					)
				)
			}

			MenuState.SKIP_STOP -> {
				ModalContainer(
					null,
					listOf(
						renderChild(
							workflow.skipStopWorkflow,
							SkipStopProps(
								manifest = props.manifest!!,
								skipReasons = props.config.skipReasons,
								settings = props.config.settings
							),
							handler = skipStopHandler
						)
					)
				)
			}

			// The child is passed as the first ModalContainer argument with an empty list. The
			// other modal states pass null first and the child inside the list.
			MenuState.VIEW_ACTIONS -> {
				ModalContainer(
					renderChild(
						workflow.viewActionsWorkflow,
						ViewActionsProps(
							actions = props.queuedActions
						),
						handler = viewActionsHandler
					),
					emptyList()
				)
			}

			MenuState.VIEW_ELIGIBILITY -> {
				ModalContainer(
					null,
					listOf(
						AlertDialogScreen(
							title = LocalizedString.Eligibility,
							type = AlertDialogScreen.Type.Text(
								message = props.config.driver.eligibility!!.let {
									// Eligible shows the time eligibility ends; Ineligible shows
									// the time it begins. Both use df, so only the time of day is
									// shown, without the date.
									when (it) {
										is Eligibility.Eligible -> LocalizedString.EligibileUntil(
											date = df.format(it.eligibleUntilMs)
										)
										is Eligibility.Ineligible -> LocalizedString.IneligibileUntil(
											date = df.format(it.eligibleAtMs)
										)
									}
								}
							),
							buttons = listOf(
								AlertDialogScreen.Button(
									text = LocalizedString.Ok,
									position = AlertDialogScreen.Button.Position.POSITIVE,
									onClick = {
										actionSink.send(MenuAction.CloseMenu)
									}
								)
							),
							onDismiss = {
								actionSink.send(MenuAction.CloseMenu)
							}
						)
					)
				)
			}

			// Unlike the states above, this one tolerates a missing manifest and passes a null
			// manifestId.
			MenuState.SCAN_IN_ORDERS -> {
				renderChild(
					workflow.buildRouteWorkflow,
					BuildRouteProps(
						manifestId = props.manifest?.id,
						routeType = props.flavor,
						scannerModule = props.preferences.scannerModule,
						inputBarcodeResult = props.config.headlessDispatchModule,
					),
					handler = scanInOrdersHandler
				)
			}

			MenuState.DVIR -> {
				// A new worker value is built on every render. runningWorker keeps a running
				// worker with the same key when the new one does the same work, instead of
				// restarting it. manifestId is always null here.
				val completeDvir = workflow.dvirWorker.create(
					siteUrl = props.config.siteUrl,
					driverPin = props.config.driverPin,
					vehicleId = props.config.lastVehicleId,
					manifestId = null
				)
				runningWorker(
					worker = completeDvir,
					handler = dvirWorkerHandler
				)
				// DVIR has no screen of its own. Its outcome arrives only through
				// dvirWorkerHandler.
				null
			}

			MenuState.SUPPORT_FORM -> {
				renderChild(
					workflow.supportForWorkflow,
					SupportFormProps(
						siteUrl = props.config.siteUrl,
						driver = props.config.driver,
					),
					handler = supportFormHandler
				)
			}

			MenuState.LOCATION_PHOTO_PICKUP -> {
				ModalContainer(
					null,
					listOfNotNull(
						renderChild(
							workflow.locationPhotoWorkflow,
							LocationPhotoProps(
								businessId = RouteUtil.getCurrentStop(props.manifest!!).businessId,
								isPickup = true,
								locationPhotoUrl = RouteUtil.getCurrentStop(props.manifest).pickupLocationPhotoUrl
							),
							handler = pickupLocationPhotoHandler
						)
					)
				)
			}

			MenuState.LOCATION_PHOTO_DELIVERY -> {
				ModalContainer(
					null,
					listOfNotNull(
						renderChild(
							workflow.locationPhotoWorkflow,
							LocationPhotoProps(
								businessId = RouteUtil.getCurrentStop(props.manifest!!).businessId,
								isPickup = false,
								locationPhotoUrl = RouteUtil.getCurrentStop(props.manifest).deliveryLocationPhotoUrl
							),
							handler = deliveryLocationPhotoHandler
						)
					)
				)
			}

			MenuState.DATATRAC -> {
				renderChild(
					workflow.datatracWorkflow,
					DatatracProps(
						hasPassword = props.config.driver.hasPassword
					),
					handler = datatracHandler
				)
			}

			MenuState.CREATE_PICKUP -> {
				renderChild(
					workflow.createPickupWorkflow,
					CreatePickupProps(
						locations = props.config.locations,
						manufacturers = props.config.manufacturers,
						returnReasons = props.config.returnReasons,
						dealer = props.config.driver.currentDealerName,
						manifest = props.manifest!!,
						scannerModule = props.preferences.scannerModule,
						lookupManufacturers = props.config.useNapaBarcodeLookup
					),
					handler = createPickupHandler
				)
			}
		}
	}

	/**
	 * viewGroup values given to toolbar items; items with the same value share a group.
	 */
	companion object {
		const val GROUP_ROUTE = 1
		const val GROUP_ROUTE_ADJUSTMENTS = 2
		const val GROUP_REPORT = 3
		const val GROUP_DVIR = 4
		const val GROUP_SETTING = 5
		const val GROUP_MISC = 6
	}
}
