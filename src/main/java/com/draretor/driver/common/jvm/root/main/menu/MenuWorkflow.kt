/*
 * Builds the driver's overflow menu: which toolbar items each main route screen offers, and the
 * screens stacked above them while menu entries are open. On each render, render reads MenuProps
 * (config flags, preferences, the current manifest and the stack of open MenuState values) and
 * makes one click handler per menu entry from the render context. Each handler is wrapped in a
 * ToolbarScreen.Item, and items whose config flag or route condition fails become null. Every
 * entry of props.state then goes through renderMenuScreen, which renders a child workflow, an
 * alert dialog or a worker and routes its output through a handler.
 */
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
 * Stateless, so everything the menu shows comes from MenuProps. The constructor supplies the child
 * workflows and the DVIR worker factory that renderMenuScreen reaches through the workflow
 * argument.
 */
internal class MenuWorkflow(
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
	 * Time-only formatter (medium style, default locale), used only for the eligibility dialog
	 * text, so the date part of those timestamps is not shown.
	 */
	private val df = DateFormat.getTimeInstance(DateFormat.MEDIUM)

	override fun render(
		props: MenuProps,
		context: RenderContext
	): MenuScreen {
		// When chat is on, the messages child renders on every pass, not only while MESSAGES is
		// open, so its unread count can badge the menu item. isVisible is true only when MESSAGES
		// is the top of the state stack. takeIf turns a false flag into null, so messagesScreen is
		// null when chat is off.
		val messagesScreen = props.config.chatEnabled.takeIf { it }?.let {
			context.renderChild(
				messagesWorkflow,
				MessagesProps(
					speakMessages = props.preferences.speakMessages,
					rereadMessages = props.preferences.rereadMessages,
					syncIntervalMs = props.preferences.syncIntervalMs,
					isVisible = props.state.lastOrNull() == MenuState.MESSAGES,
					syncTrigger = props.triggerMessageSync
				),
				handler = MessagesScreenHandler
			)
		}
		// Sync and settings use plain eventHandler updates. The other triggers are objects built
		// from the render context, so a click sends its action through this workflow's sink.
		val viewPickupLocationTrigger = PickupPhotoOpenMenu(context)
		val viewDeliveryLocationTrigger = DeliveryPhotoOpenMenu(context)
		val viewMessagesTrigger = ViewMessagesOpener(context)
		val syncTrigger = context.eventHandler(update = SyncRouteHandler)
		val viewRouteTrigger = ViewRouteOpener(context)
		val scanInOrdersTrigger = AddOrdersOpenMenu(context)
		val createPickupTrigger = CreatePickupOpenMenu(context)
		val selectNextStopTrigger = SelectNextStopOpener(context)
		val rearrangeRouteTrigger = RearrangeRouteOpenMenu(context)
		val skipStopTrigger = SkipStopOpener(context)
		val unassignRouteTrigger = UnassignRouteHandler(context)
		val reportDelayTrigger = ReportDelayOpener(context)
		val startBreakTrigger = StartBreakOpener(context)
		val reportExpenseTrigger = ReportExpenseOpener(context)
		val settingsTrigger = context.eventHandler(update = SettingsClickHandler)
		val viewActionsTrigger = ViewActionsOpener(context)
		val completeDvirTrigger = DvirOpenMenu(context)
		val contactSupportTrigger = SupportFormOpener(context)
		val viewDatatracTrigger = ViewDatatracOpener(context)
		val viewEligibilityTrigger = ViewEligibilityOpener(context)

		val viewPickupLocationItem = ToolbarScreen.Item(
			title = LocalizedString.ViewPickupLocation,
			onClicked = viewPickupLocationTrigger
		)

		val viewDeliveryLocationItem = ToolbarScreen.Item(
			title = LocalizedString.ViewDeliveryLocation,
			onClicked = viewDeliveryLocationTrigger
		)

		val viewMessagesItem = ToolbarScreen.Item(
			title = LocalizedString.ViewMessages,
			icon = Icon.MESSAGES,
			iconBadgeNumber = messagesScreen?.body?.body?.numUnreadMessages?.takeIf { it != 0 },
			onClicked = viewMessagesTrigger
		).takeIf { props.config.chatEnabled }

		val syncRouteItem = ToolbarScreen.Item(
			title = LocalizedString.SyncRoute,
			groupId = GROUP_ROUTE,
			onClicked = syncTrigger
		)

		val viewRouteItem = ToolbarScreen.Item(
			title = LocalizedString.ViewRoute,
			groupId = GROUP_ROUTE,
			onClicked = viewRouteTrigger
		)

		val scanInOrdersItem = ToolbarScreen.Item(
			title = LocalizedString.AddOrders,
			groupId = GROUP_ROUTE_ADJUSTMENTS,
			onClicked = scanInOrdersTrigger
		).takeIf { props.config.scanToBuildRoute }

		val createPickupItem = ToolbarScreen.Item(
			title = LocalizedString.CreatePickup,
			groupId = GROUP_ROUTE_ADJUSTMENTS,
			onClicked = createPickupTrigger
		)

		// Stops after the current one, not counting the final stop
		val nextStopsCount = props.manifest?.let {
			// Finds the current stop's position by id, searching from the end. Example: stops [A,
			// B, C, D] with current stop B gives index 1, subList(2, 4) = [C, D], and dropLast
			// leaves [C], so the count is 1. With no manifest the count is 0.
			val currentIdx = it.stops.indexOfLast { s ->
				s.id == RouteUtil.getCurrentStop(props.manifest).id
			}
			// If the current stop is not in the list (index -1), counting starts from the first
			// stop.
			val startIdx = if (currentIdx < 0) 0 else currentIdx + 1
			it.stops.subList(startIdx, it.stops.size).dropLast(1)
		}?.size ?: 0

		val selectNextStopItem = ToolbarScreen.Item(
			title = LocalizedString.SelectNextStop,
			groupId = GROUP_ROUTE_ADJUSTMENTS,
			onClicked = selectNextStopTrigger
		).takeIf {
			// Needs the flag and at least one candidate stop. The item is hidden when exactly one
			// candidate is left and the current stop is already completed. Example: a count of 1
			// with the current stop in progress shows the item; the same count with it completed
			// hides it.
			props.config.selectNextStop
				&& nextStopsCount > 0
				&& !(nextStopsCount == 1
				&& (props.manifest?.let { m -> RouteUtil.getCurrentStop(m) }?.status == Stop.Status.Completed))
		}

		val rearrangeRouteItem = ToolbarScreen.Item(
			title = LocalizedString.RearrangeRoute,
			groupId = GROUP_ROUTE_ADJUSTMENTS,
			onClicked = rearrangeRouteTrigger
		).takeIf { props.config.rearrangeRoutes }

		val skipStopItem = ToolbarScreen.Item(
			title = LocalizedString.SkipThisStop,
			groupId = GROUP_ROUTE_ADJUSTMENTS,
			onClicked = skipStopTrigger
		).takeIf {
			// The != true and != Completed checks are true when the manifest is null, so with the
			// flag on this item still shows when there is no manifest.
			props.config.skipStop
				&& props.manifest?.let { m -> RouteUtil.getCurrentStop(m) }?.isWarehouseEnd != true
				&& props.manifest?.let { m -> RouteUtil.getCurrentStop(m) }?.status != Stop.Status.Completed
		}

		val unassignRouteItem = ToolbarScreen.Item(
			title = LocalizedString.UnassignRoute,
			groupId = GROUP_ROUTE_ADJUSTMENTS,
			onClicked = unassignRouteTrigger
		).takeIf {
			// Either flag alone is enough to offer unassigning.
			props.config.selectManifestedRoutes
				|| props.config.unassignRoutes
		}

		val reportDelayItem = ToolbarScreen.Item(
			title = LocalizedString.ReportDelay,
			groupId = GROUP_REPORT,
			onClicked = reportDelayTrigger
		)

		val startBreakItem = ToolbarScreen.Item(
			title = LocalizedString.StartBreak,
			groupId = GROUP_REPORT,
			onClicked = startBreakTrigger
		)

		val reportExpenseItem = ToolbarScreen.Item(
			title = LocalizedString.ReportExpense,
			groupId = GROUP_REPORT,
			onClicked = reportExpenseTrigger
		)

		val settingsItem = ToolbarScreen.Item(
			title = LocalizedString.Settings,
			groupId = GROUP_SETTING,
			onClicked = settingsTrigger
		)

		val viewActionsItem = ToolbarScreen.Item(
			title = LocalizedString.ViewActions,
			groupId = GROUP_SETTING,
			onClicked = viewActionsTrigger
		)

		val completeDvirItem = ToolbarScreen.Item(
			title = LocalizedString.Dvir,
			groupId = GROUP_DVIR,
			onClicked = completeDvirTrigger
		).takeIf { props.config.completeDVIR }

		val contactSupportItem = ToolbarScreen.Item(
			title = LocalizedString.ContactSupport,
			groupId = GROUP_SETTING,
			onClicked = contactSupportTrigger
		)

		val viewDatatracItem = ToolbarScreen.Item(
			title = LocalizedString.Datatrac,
			groupId = GROUP_MISC,
			onClicked = viewDatatracTrigger
		).takeIf { props.config.hasDatatracSettlement }

		val viewEligibilityItem = ToolbarScreen.Item(
			title = LocalizedString.ViewEligibility,
			groupId = GROUP_MISC,
			onClicked = viewEligibilityTrigger
		).takeIf { props.config.shouldCheckEligibility }

		// Each key is the class of a main screen, and each value is that screen's item list in
		// this order, with hidden (null) items removed. The same Item objects appear in several
		// lists. The home screen gets no route or stop items.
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
		// States are rendered in stack order. Any state whose renderer returns null is left out of
		// menuScreens: DVIR always, and MESSAGES when chat is off.
		return MenuScreen(
			menuScreens = props.state.mapNotNull {
				// The workflow itself is passed so the helper can reach the injected child
				// workflows and the DVIR factory.
				renderMenuScreen(
					context,
					this,
					props,
					messagesScreen,
					it
				)
			},
			menuItems = toolbarItems
		)
	}

	/**
	 * Maps one open menu state to the screen shown for it. Inside with(context), renderChild,
	 * eventHandler, actionSink and runningWorker all refer to this render's context.
	 */
	private fun renderMenuScreen(
		context: RenderContext,
		workflow: MenuWorkflow,
		props: MenuProps,
		messagesScreen: ModalContainer<ToolbarContainerScreen<MessagesScreen>>?,
		menuState: MenuState,
	): ModalContainer<*>? = with(context) {
		when (menuState) {
			// Reuses the messages screen already rendered in render. In workflow1, rendering the
			// same child twice in one pass with the same key is an error.
			MenuState.MESSAGES -> messagesScreen
			// A ModalContainer with a null base and one modal shows the delay form above whatever
			// is beneath it. Most cases below use the same shape.
			MenuState.REPORT_DELAY -> {
				ModalContainer(
					null,
					listOf(
						renderChild(
							workflow.delayWorkflow,
							DelayProps(reasons = props.config.delayReasons),
							handler = DelayOutputAction
						)
					)
				)
			}

			MenuState.VIEW_ROUTE -> {
				// With no manifest there is nothing to show, so an error dialog appears instead.
				// Both OK and dismissing the dialog send CloseMenu.
				props.manifest?.let {
					renderChild(
						workflow.viewRouteWorkflow,
						ViewRouteProps(it, props.config.settings),
						handler = ViewRouteOutputAction
					)
				} ?: ModalContainer(
					null,
					listOf(
						AlertDialogScreen(
							title = LocalizedString.ErrorTitle,
							type = AlertDialogScreen.Type.Text(
								text = LocalizedString.ViewRouteError
							),
							buttons = listOf(
								AlertDialogScreen.Button(
									text = LocalizedString.Ok,
									position = AlertDialogScreen.Button.Position.POSITIVE,
									onClicked = {
										actionSink.send(MenuAction.CloseMenu)
									}
								)
							),
							onCancelled = {
								actionSink.send(MenuAction.CloseMenu)
							}
						)
					)
				)
			}

			// Renders the same route child as VIEW_ROUTE, with rearranging allowed according to
			// the config flag. The manifest must be non-null here, or the !! throws.
			MenuState.REARRANGE_ROUTE -> {
				renderChild(
					workflow.viewRouteWorkflow,
					ViewRouteProps(
						manifest = props.manifest!!,
						settings = props.config.settings,
						canRearrange = props.config.rearrangeRoutes
					),
					handler = RearrangeRouteOutputAction
				)
			}

			// Asks whether the break is paid. Cancel closes through CloseMenuUpdater, while
			// dismissing the dialog goes through MenuClosedUpdater. Unpaid sends StartBreak(false)
			// and Paid sends StartBreak(true).
			MenuState.STARTING_BREAK -> {
				ModalContainer(
					null,
					listOf(
						AlertDialogScreen(
							title = LocalizedString.StartBreak,
							type = AlertDialogScreen.Type.Text(
								text = LocalizedString.PaidOrUnpaid
							),
							buttons = listOf(
								AlertDialogScreen.Button(
									text = LocalizedString.Cancel,
									position = AlertDialogScreen.Button.Position.NEUTRAL,
									true,
									onClicked = eventHandler(update = CloseMenuUpdater)
								),
								AlertDialogScreen.Button(
									text = LocalizedString.Unpaid,
									position = AlertDialogScreen.Button.Position.NEGATIVE,
									true,
									onClicked = {
										actionSink.send(MenuAction.StartBreak(false))
									}
								),
								AlertDialogScreen.Button(
									text = LocalizedString.Paid,
									position = AlertDialogScreen.Button.Position.POSITIVE,
									true,
									onClicked = {
										actionSink.send(MenuAction.StartBreak(true))
									}
								)
							),
							onCancelled = eventHandler(update = MenuClosedUpdater)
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
								selectedVehicle = props.config.run {
									// Picks the configured vehicle whose id equals lastVehicleId,
									// or null when none matches, in which case the expense form
									// gets no preselected vehicle.
									vehicles.firstOrNull { it.id == lastVehicleId }
								},
								availableExpenses = props.config.availableExpenses,
								useMetric = props.config.useMetric,
								isOdometerRequiredWithFuel = props.config.recordOdometerWithFuel,
								expenseAccounts = props.config.expenseAccounts
							),
							handler = ExpenseOutputAction
						)
					)
				)
			}

			// Requires a manifest. The menu item leading here only appears when nextStopsCount is
			// above 0, and that count is 0 whenever the manifest is null.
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
							handler = SelectNextStopOutputAction
						)
					)
				)
			}

			// Passes the manifest, which must be non-null here, together with the configured skip
			// reasons and settings.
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
							handler = SkipStopOutputAction
						)
					)
				)
			}

			// Unlike the other cases, the actions list is the container's base screen, and it has
			// no modals on top.
			MenuState.VIEW_ACTIONS -> {
				ModalContainer(
					renderChild(
						workflow.viewActionsWorkflow,
						ViewActionsProps(
							queuedActions = props.queuedActions
						),
						handler = ViewActionsOutputAction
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
								text = props.config.driver.eligibility!!.let {
									when (it) {
										is Eligibility.Eligible -> LocalizedString.EligibileUntil(
											time = df.format(it.eligibleUntilMs)
										)
										is Eligibility.Ineligible -> LocalizedString.IneligibileUntil(
											time = df.format(it.eligibleAtMs)
										)
									}
								}
							),
							buttons = listOf(
								AlertDialogScreen.Button(
									text = LocalizedString.Ok,
									position = AlertDialogScreen.Button.Position.POSITIVE,
									onClicked = {
										actionSink.send(MenuAction.CloseMenu)
									}
								)
							),
							onCancelled = {
								actionSink.send(MenuAction.CloseMenu)
							}
						)
					)
				)
			}

			// manifestId may be null, so order scanning can start with or without an existing
			// manifest. The child's output is mapped by BuildRouteOutputAction.
			MenuState.SCAN_IN_ORDERS -> {
				renderChild(
					workflow.buildRouteWorkflow,
					BuildRouteProps(
						manifestId = props.manifest?.id,
						flavor = props.flavor,
						scannerModule = props.preferences.scannerModule,
						headlessDispatchModule = props.config.headlessDispatchModule,
					),
					handler = BuildRouteOutputAction
				)
			}

			MenuState.DVIR -> {
				// A new worker value is built on every render. runningWorker keeps a running
				// worker with the same key when the new one does the same work, instead of
				// restarting it. tempVehicleName is always null here.
				val completeDvir = workflow.dvirWorker.create(
					siteUrl = props.config.siteUrl,
					pin = props.config.driverPin,
					selectedVehicleId = props.config.lastVehicleId,
					tempVehicleName = null
				)
				// The worker's output is handled by CloseMenuHandler.
				runningWorker(
					worker = completeDvir,
					handler = CloseMenuHandler
				)
				// No screen is added for DVIR. The state only keeps the worker running while it
				// stays in the stack.
				null
			}

			// siteName is filled from the config's siteUrl.
			MenuState.SUPPORT_FORM -> {
				renderChild(
					workflow.supportForWorkflow,
					SupportFormProps(
						siteName = props.config.siteUrl,
						driver = props.config.driver,
					),
					handler = SupportFormOutputAction
				)
			}

			// Pickup and delivery photos share one child workflow. isPickup and the photo URL of
			// the current stop choose which photo is used, and the manifest must be non-null.
			MenuState.LOCATION_PHOTO_PICKUP -> {
				ModalContainer(
					null,
					listOfNotNull(
						renderChild(
							workflow.locationPhotoWorkflow,
							LocationPhotoProps(
								customerId = RouteUtil.getCurrentStop(props.manifest!!).businessId,
								isPickup = true,
								photoUri = RouteUtil.getCurrentStop(props.manifest).pickupLocationPhotoUrl
							),
							handler = PickupLocationPhotoOutputAction
						)
					)
				)
			}

			// Same as the pickup case, but with the delivery photo URL and its own output handler.
			MenuState.LOCATION_PHOTO_DELIVERY -> {
				ModalContainer(
					null,
					listOfNotNull(
						renderChild(
							workflow.locationPhotoWorkflow,
							LocationPhotoProps(
								customerId = RouteUtil.getCurrentStop(props.manifest!!).businessId,
								isPickup = false,
								photoUri = RouteUtil.getCurrentStop(props.manifest).deliveryLocationPhotoUrl
							),
							handler = DeliveryLocationPhotoOutputAction
						)
					)
				)
			}

			// The child only receives whether the driver already has a password.
			MenuState.DATATRAC -> {
				renderChild(
					workflow.datatracWorkflow,
					DatatracProps(
						hasPassword = props.config.driver.hasPassword
					),
					handler = DatatracOutputAction
				)
			}

			// Passes the config's pickup lookup lists, the driver's current dealer name and the
			// scanner preference. The manifest must be non-null here.
			MenuState.CREATE_PICKUP -> {
				renderChild(
					workflow.createPickupWorkflow,
					CreatePickupProps(
						locations = props.config.locations,
						manufacturers = props.config.manufacturers,
						returnReasons = props.config.returnReasons,
						assignedDriverLocation = props.config.driver.currentDealerName,
						manifest = props.manifest!!,
						scannerModule = props.preferences.scannerModule,
						isNapa = props.config.useNapaBarcodeLookup
					),
					handler = CreatePickupOutputAction
				)
			}
		}
	}

	/**
	 * groupId values given to toolbar items; items with the same value share a group.
	 */
	companion object {
		/**
		 * Route group: sync route and view route.
		 */
		const val GROUP_ROUTE = 1
		/**
		 * Add orders, create pickup, select next stop, rearrange, skip stop and unassign.
		 */
		const val GROUP_ROUTE_ADJUSTMENTS = 2
		/**
		 * Report delay, start break and report expense.
		 */
		const val GROUP_REPORT = 3
		/**
		 * Holds only the DVIR item.
		 */
		const val GROUP_DVIR = 4
		/**
		 * Settings, view actions and contact support.
		 */
		const val GROUP_SETTING = 5
		/**
		 * Datatrac and eligibility items.
		 */
		const val GROUP_MISC = 6
	}
}
