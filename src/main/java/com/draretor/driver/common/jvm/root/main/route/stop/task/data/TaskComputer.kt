/*
 * Builds the list of tasks a driver sees at one stop from the configured templates, and picks
 * which of them to do next. `all` collects stop-level tasks through forStop and order-level tasks
 * through forOrder, sorts them into four kinds of TaskCategory, and turns each one into a
 * ComputedTask through compute. Each ComputedTask gets its stored response, keyed by task id and
 * category, and a required flag from isTaskRequired. nextTask and isAllRequiredTasksComplete work
 * only on that computed list, and getUniqueIdFor maps a task and category to a response id. The
 * object keeps no state, so every result comes from its arguments alone.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.draretor.driver.common.jvm.data.domain.model.config.Config
import com.draretor.driver.common.jvm.data.domain.model.config.Task
import com.draretor.driver.common.jvm.data.domain.model.config.Template
import com.draretor.driver.common.jvm.data.domain.model.config.getFor
import com.draretor.driver.common.jvm.data.domain.model.route.Order
import com.draretor.driver.common.jvm.data.domain.model.route.Stop
import com.draretor.driver.common.jvm.platform.Flavor
import com.draretor.driver.common.jvm.platform.LocalizedString
import java.util.Locale

object TaskComputer {

    /**
     * The same template task can land in several categories. matchingTasks names the other
     * categories that hold the same task id. For example, task 7 kept for both pickups and
     * deliveries gets [StopDeliveries] on its pickup copy and [StopPickups] on its delivery copy.
     */
    fun all(
        config: Config,
        flavor: Flavor,
        scannerModule: String,
        stop: Stop,
        orders: List<Order>,
        responses: Map<Pair<Long, TaskCategory>, Response>,
        manifestBuiltByDriver: Boolean,
    ): List<ComputedTask<*, *>> {
        // adjustLineItemsTask is true only when the driver built the manifest and the headless
        // dispatch module is the Oreilly subtype.
        val taskList: List<Task<*>> =
            forStop(
                templates = config.templates,
                orders = orders,
                stop = stop,
                adjustLineItemsTask =
                    manifestBuiltByDriver &&
                        config.headlessDispatchModule is Config.HeadlessDispatchModule.Oreilly,
            )

        // Stop Unsplit
        val stopUnsplitTasks: List<ComputedTask<*, *>> =
            forStopUnsplit(tasks = taskList).map { task ->
                compute(
                    task = task,
                    config = config,
                    flavor = flavor,
                    scannerModule = scannerModule,
                    currentDealerName = config.driver.currentDealerName,
                    category = TaskCategory.StopUnsplit,
                    orders = orders,
                    stop = stop,
                    responses = responses,
                    matchingTasks = emptyList(),
                )
            }

        // Stop Pickups
        val stopPickupTasks =
            forStopPickups(tasks = taskList, stop = stop, orders = orders).map { task ->
                compute(
                    task = task,
                    config = config,
                    flavor = flavor,
                    scannerModule = scannerModule,
                    currentDealerName = config.driver.currentDealerName,
                    category = TaskCategory.StopPickups,
                    orders = orders,
                    stop = stop,
                    responses = responses,
                    matchingTasks =
                        forStopDeliveries(tasks = taskList, stop = stop, orders = orders)
                            .any { it.id == task.id }
                            .let { if (it) listOf(TaskCategory.StopDeliveries) else emptyList() },
                )
            }

        // Stop Deliveries
        val stopDeliveryTasks =
            forStopDeliveries(tasks = taskList, stop = stop, orders = orders)
                .map { task ->
                    compute(
                        task = task,
                        config = config,
                        flavor = flavor,
                        scannerModule = scannerModule,
                        currentDealerName = config.driver.currentDealerName,
                        category = TaskCategory.StopDeliveries,
                        orders = orders,
                        stop = stop,
                        responses = responses,
                        matchingTasks =
                            forStopPickups(tasks = taskList, stop = stop, orders = orders)
                                .any { it.id == task.id }
                                .let { if (it) listOf(TaskCategory.StopPickups) else emptyList() },
                    )
                }

        // Order-level
        val tasksByOrder =
            orders.map { order ->
                val taskForOrder =
                    forOrder(
                        templates = config.templates,
                        stop = stop,
                        orders = orders,
                        orderId = order.id,
                    )
                // Each order is paired with its own task list so that matchingTasks below can look
                // for the same task id under the other orders.
                order to taskForOrder
            }
        // For order A holding task 7, every other order B whose list also holds task 7 adds
        // Order(B.id) to matchingTasks. A itself is excluded by the id check.
        val orderTasks =
            tasksByOrder.flatMap { (order, tasks) ->
                tasks.map { task ->
                    compute(
                        task = task,
                        config = config,
                        flavor = flavor,
                        scannerModule = scannerModule,
                        currentDealerName = config.driver.currentDealerName,
                        category = TaskCategory.Order(order.id),
                        orders = orders,
                        stop = stop,
                        responses = responses,
                        matchingTasks =
                            tasksByOrder
                                .filter { (otherOrder, otherTask) ->
                                    otherOrder.id != order.id && otherTask.any { it.id == task.id }
                                }
                                .map { TaskCategory.Order(it.first.id) },
                    )
                }
            }

        // sortedBy is stable, so tasks with equal place keep the concatenation order: unsplit,
        // then pickups, then deliveries, then order tasks.
        return (stopUnsplitTasks + stopPickupTasks + stopDeliveryTasks + orderTasks).sortedBy {
            it.place
        }
    }

    /**
     * Gathers tasks from the STOPS templates that the orders reference and adds the default
     * template's tasks when needed. It then keeps a task only if one of its include flags matches
     * what this stop is. Each template contributes once, however many orders name its id, because
     * the templates are filtered rather than the ids.
     */
    private fun forStop(
        templates: List<Template>,
        orders: List<Order>,
        stop: Stop,
        adjustLineItemsTask: Boolean = false,
    ): List<Task<*>> {
        val templatesStopLevel = templates.filter { it.type == Template.Type.STOPS }

        val templateIds = orders.mapNotNull { it.stopLevelTemplateId }
        val applicableTemplates = templatesStopLevel.filter { it.id in templateIds }

        var allTasks = applicableTemplates.flatMap { it.tasks }.toMutableList()

        // A stop-level template id of 0 means "use the default", just as order-level id 0 does in
        // forOrder. For example, orders with ids 5 and 0, where template 5 is not default, get
        // template 5's tasks followed by the default template's tasks.
        val stopLevelTemplateWithOrderTemplate = orders.any { it.stopLevelTemplateId == 0L }
        val shouldAutoApplyDefaultStopLevelTemplate =
            stopLevelTemplateWithOrderTemplate && applicableTemplates.none { it.default }

        // If no default STOPS template exists, nothing is added here.
        if (shouldAutoApplyDefaultStopLevelTemplate) {
            val defaultTemplate =
                templatesStopLevel.firstOrNull { it.default && it.type == Template.Type.STOPS }

            allTasks.addAll(defaultTemplate?.tasks ?: emptyList())
        }

        // Only includeAtPickup is cleared, so these scans can still pass the filter below through
        // their delivery or route-end flags.
        if (adjustLineItemsTask) {
            // Line item scans are dropped from pickups when the driver built the manifest.
            allTasks =
                allTasks
                    .map { task ->
                        when (task.type) {
                            is Task.Type.Scan.Items -> task.copy(includeAtPickup = false)
                            else -> task
                        }
                    }
                    .toMutableList()
        }

        // && binds tighter than ||, so each line is one flag-and-stop pair, and any single
        // matching pair keeps the task.
        return allTasks.filter { task ->
            task.includeAtPickup && stop.includePickupTasks ||
                task.includeAtDelivery && stop.includeDeliveryTasks ||
                task.includeAtRouteStart && stop.isWarehouseStart ||
                task.includeAtRouteEnd && stop.isWarehouseEnd
        }
    }

    /**
     * COD and pickup-notes tasks are left out here because forOrder gives them to each order
     * instead. Split types go to the pickup and delivery lists.
     */
    private fun forStopUnsplit(tasks: List<Task<*>>): List<Task<*>> =
        tasks
            .filter { task -> task.type !is Task.Type.Cod }
            .filter { task -> task.type !is Task.Type.DisplayPickupNotes }
            .filter { task -> !isSplitAtStopLevel(type = task.type) }

    /**
     * The first filter ignores the task and gives an empty list for stops without pickups. Only
     * split types included at pickups, or at route start on a warehouse-start stop, remain.
     */
    private fun forStopPickups(
        tasks: List<Task<*>>,
        stop: Stop,
        orders: List<Order>,
    ): List<Task<*>> =
        tasks
            .filter { stop.hasPickups }
            .filter { isSplitAtStopLevel(type = it.type) }
            .filter { it.includeAtPickup && stop.includePickupTasks || it.includeAtRouteStart && stop.isWarehouseStart }
            .filterNot {
                // An item scan is dropped when no order picked up at this stop has items. For
                // example, if pickups [3] has an order with no items, the Items scan disappears
                // but a Packages scan may stay.
                it.type is Task.Type.Scan.Items &&
                    orders.none { order ->
                        stop.pickupIds.contains(order.id) && order.items.isNotEmpty()
                    }
            }
            .filterNot {
                it.type is Task.Type.Scan.Packages &&
                    orders.none { order ->
                        stop.pickupIds.contains(order.id) && order.packages.isNotEmpty()
                    }
            }

    /**
     * Mirrors forStopPickups for the delivery side, using deliveryIds and the delivery and
     * route-end flags. These filters are independent, so their order does not change the result.
     */
    private fun forStopDeliveries(
        tasks: List<Task<*>>,
        stop: Stop,
        orders: List<Order>,
    ): List<Task<*>> =
        tasks
            .filter { stop.hasDeliveries }
            .filter { it.includeAtDelivery && stop.includeDeliveryTasks || it.includeAtRouteEnd && stop.isWarehouseEnd }
            .filter { isSplitAtStopLevel(type = it.type) }
            .filterNot {
                // The item and package scans need at least one delivered order on this stop with
                // items or packages, respectively.
                it.type is Task.Type.Scan.Items &&
                    orders.none { order ->
                        stop.deliveryIds.contains(order.id) && order.items.isNotEmpty()
                    }
            }
            .filterNot {
                it.type is Task.Type.Scan.Packages &&
                    orders.none { order ->
                        stop.deliveryIds.contains(order.id) && order.packages.isNotEmpty()
                    }
            }

    /**
     * Returns the order's own template tasks, falling back to the stop's COD and pickup-notes
     * tasks. The result is filtered by whether the order is picked up or delivered here, or by the
     * warehouse position.
     */
    private fun forOrder(
        templates: List<Template>,
        stop: Stop,
        orders: List<Order>,
        orderId: Long,
    ): List<Task<*>> {
        // first throws when the id is absent. `all` only passes ids taken from the same list.
        val order = orders.first { it.id == orderId }
        val out = mutableListOf<Task<*>>()

        // The stop tasks are recomputed for each order with adjustLineItemsTask left at its
        // default of false. Only the first COD task and the first pickup-notes task are used.
        val stopTasks = forStop(templates = templates, orders = orders, stop = stop)
        val cod = stopTasks.firstOrNull { it.type is Task.Type.Cod }
        val notes = stopTasks.firstOrNull { it.type is Task.Type.DisplayPickupNotes }

        // A null template id means no order template. 0 picks the default ORDERS template, and any
        // other id is looked up by id alone.
        val representedTemplate =
            when (val templateId = order.orderLevelTemplateId) {
                null -> null
                0L -> templates.firstOrNull { it.default && it.type == Template.Type.ORDERS }
                else -> templates.firstOrNull { it.id == templateId }
            }

        representedTemplate?.let { out.addAll(it.tasks) }
        // Stop-level COD and pickup notes tasks apply when the order template has none.
        if (cod != null && out.none { it.type is Task.Type.Cod }) {
            out.add(cod)
        }
        if (notes != null && out.none { it.type is Task.Type.DisplayPickupNotes }) {
            out.add(notes)
        }

        // An order listed in both pickupIds and deliveryIds is treated as a pickup.
        val isPickup = stop.pickupIds.contains(order.id)

        // Pickup and delivery tasks only apply at non-warehouse stops. Warehouse stops take only
        // route-start or route-end tasks, chosen by relativeRoutePosition.
        return out.filter { task ->
            task.includeAtPickup && isPickup && !stop.isWarehouse ||
                task.includeAtDelivery && !isPickup && !stop.isWarehouse ||
                task.includeAtRouteStart &&
                    stop.relativeRoutePosition == Stop.RelativeRoutePosition.START &&
                    stop.isWarehouse ||
                task.includeAtRouteEnd &&
                    stop.relativeRoutePosition == Stop.RelativeRoutePosition.END &&
                    stop.isWarehouse
        }
    }

    /**
     * Returns the first incomplete task that fits some criterion, or null when none does. A
     * missing response counts as incomplete. Tasks are tried with required ones first; the stable
     * sort keeps the place order from `all` within each group. A criterion is tested with any, so
     * a task qualifies as soon as one criterion fits, and the pick follows the sorted task order.
     */
    fun nextTask(tasks: List<ComputedTask<*, *>>): ComputedTask<*, *>? {
        data class Criteria(
            val category: TaskCategory,
            val required: Boolean,
            val assertion: ((ComputedTask<*, *>) -> Boolean)?,
        )

        // Order ids come from the categories present in tasks, so orders with no tasks add no
        // criteria.
        val nextTaskCriteria =
            tasks
                .map { it.category }
                .filterIsInstance<TaskCategory.Order>()
                .map { it.id }
                .let { ids ->
                    ids.map {
                        // This criterion matches order tasks whose WaitTime response is still
                        // ticking.
                        Criteria(
                            category = TaskCategory.Order(it),
                            required = true,
                            assertion = { task ->
                                task.response is Response.WaitTime &&
                                    (task.response as Response.WaitTime).isTicking
                            },
                        )
                    } +
                        ids.map {
                            Criteria(
                                category = TaskCategory.Order(it),
                                required = true,
                                assertion = { task -> task.type is ComputedTask.Type.IdScan },
                            )
                        } +
                        listOf(
                            Criteria(category = TaskCategory.StopUnsplit, required = true, assertion = null),
                            Criteria(
                                category = TaskCategory.StopPickups,
                                required = true,
                                assertion = null,
                            ),
                            Criteria(
                                category = TaskCategory.StopDeliveries,
                                required = true,
                                assertion = null,
                            ),
                        ) + ids.map { Criteria(category = TaskCategory.Order(it), required = true, assertion = null) } +
                        listOf(
                            Criteria(category = TaskCategory.StopUnsplit, required = false, assertion = null),
                            Criteria(category = TaskCategory.StopPickups, required = false, assertion = null),
                            Criteria(
                                category = TaskCategory.StopDeliveries,
                                required = false,
                                assertion = null,
                            ),
                        ) + ids.map { Criteria(category = TaskCategory.Order(it), required = false, assertion = null) }
                }

        // sortedBy on a Boolean puts false first, and !required is false for required tasks, which
        // therefore lead.
        return tasks
            .sortedBy { !it.required }
            .firstOrNull { task ->
                nextTaskCriteria.any { criteria ->
                    task.category == criteria.category &&
                        task.required == criteria.required &&
                        task.response?.isComplete != true &&
                        (criteria.assertion?.invoke(task) ?: true) &&
                        // COD tasks only count once the order is COD
                        (task.type !is ComputedTask.Type.Cod ||
                            (task.type as ComputedTask.Type.Cod).isOrderCod)
                }
            }
    }

    /**
     * Gives true when nextTask finds nothing or finds an optional task. Because required tasks are
     * tried first, an optional pick means no eligible incomplete required task is left.
     */
    fun isAllRequiredTasksComplete(tasks: List<ComputedTask<*, *>>): Boolean =
        nextTask(tasks)?.required != true

    fun getUniqueIdFor(
        stop: Stop,
        taskId: Long,
        taskCategory: TaskCategory,
    ): UniqueResponseId =
        UniqueResponseId(
            taskId = taskId,
            orderId =
                when (taskCategory) {
                    is TaskCategory.Order -> taskCategory.id
                    // The `!!` throws NullPointerException when the stop has no pickup ids; the
                    // same holds for delivery ids below.
                    TaskCategory.StopPickups -> stop.pickupIds.minOrNull()!!
                    TaskCategory.StopDeliveries -> stop.deliveryIds.minOrNull()!!
                    // Uses the smallest id across both lists, for example pickups [4, 9] and
                    // deliveries [2] give 2.
                    TaskCategory.StopUnsplit -> (stop.pickupIds + stop.deliveryIds).minOrNull()!!
                },
            isStopLevel = taskCategory !is TaskCategory.Order,
            isPickup =
                when (taskCategory) {
                    is TaskCategory.Order -> stop.pickupIds.contains(taskCategory.id)
                    TaskCategory.StopPickups -> true
                    TaskCategory.StopDeliveries -> false
                    TaskCategory.StopUnsplit -> {
                        // MAX_VALUE makes an empty side lose the comparison. For example, pickups
                        // [4, 9] and deliveries [2] give 4 < 2, which is false, so isPickup is
                        // false.
                        val minPickupId = stop.pickupIds.minOrNull() ?: Long.MAX_VALUE
                        val minDeliveryId = stop.deliveryIds.minOrNull() ?: Long.MAX_VALUE
                        minPickupId < minDeliveryId
                    }
                },
        )

    /**
     * Tasks of these types are shown once per side, for pickups and deliveries. Every other type
     * stays unsplit at stop level or comes per order. TakePhotos is compared with == because it is
     * a singleton type.
     */
    private fun isSplitAtStopLevel(type: Task.Type): Boolean =
        type is Task.Type.CollectName ||
            type is Task.Type.Scan.Orders ||
            type is Task.Type.Scan.Packages ||
            type is Task.Type.Scan.Items ||
            type == Task.Type.TakePhotos ||
            type is Task.Type.VoicePod

    /**
     * Turns one template task into the ComputedTask for a category. The category decides which
     * orders feed the type data, the title wrapper, the stored response and the required flag.
     */
    private fun compute(
        task: Task<*>,
        config: Config,
        flavor: Flavor,
        scannerModule: String,
        currentDealerName: String?,
        category: TaskCategory,
        orders: List<Order>,
        stop: Stop,
        responses: Map<Pair<Long, TaskCategory>, Response>,
        matchingTasks: List<TaskCategory>,
    ): ComputedTask<*, *> {
        // The relevant orders follow the category: all orders, only picked-up ones, only delivered
        // ones, or the single order.
        val relevantOrders =
            when (category) {
                TaskCategory.StopUnsplit -> orders
                TaskCategory.StopPickups -> orders.filter { stop.pickupIds.contains(it.id) }
                TaskCategory.StopDeliveries -> orders.filter { stop.deliveryIds.contains(it.id) }
                is TaskCategory.Order -> orders.filter { it.id == category.id }
            }

        // The description is chosen for the JVM default locale, the same locale used for options
        // and disclaimers below.
        val description = task.descriptions.getFor(Locale.getDefault())
        val localizedDescription =
            when {
                task.type is Task.Type.DisplayCustomerNotes ->
                    LocalizedString.CustomerNotes(stop.customerNotes)
                // single() throws unless exactly one order is relevant. COD and pickup-notes tasks
                // only reach compute through forOrder, so their category is Order, which filters
                // to one id.
                task.type is Task.Type.DisplayPickupNotes ->
                    LocalizedString.PickupNotes(relevantOrders.single().notes)
                task.type is Task.Type.Cod && !relevantOrders.single().isCod ->
                    LocalizedString.MakeOrderCod
                else -> LocalizedString.Raw(description)
            }
        // Order tasks share the unsplit wrapper with StopUnsplit; only the pickup and delivery
        // categories get their own.
        val title =
            when (category) {
                TaskCategory.StopPickups -> LocalizedString.PickupsTask(localizedDescription)
                TaskCategory.StopDeliveries -> LocalizedString.DeliveriesTask(localizedDescription)
                else -> LocalizedString.UnsplitTask(localizedDescription)
            }

        // The COD type only receives terms whose keys start with "c". Returning unscanned items is
        // offered only on deliveries, and splitting unscanned packages only on pickups. Additional
        // services show quantity "1" when no relevant order has one recorded.
        val computedType =
            when (val type = task.type) {
                // AdditionalServices preselects every service that any relevant order has a
                // quantity key for. The returns type below draws its items from all orders
                // delivered at this stop, whatever the category.
                Task.Type.TextPrompt -> ComputedTask.Type.TextPrompt(LocalizedString.Response, false)
                is Task.Type.CustomSelect ->
                    ComputedTask.Type.Select(
                        type.options.getFor(Locale.getDefault()).map { ComputedTask.Type.Select.Option(it, null) },
                        emptyList(),
                        false,
                    )
                is Task.Type.AdditionalServices ->
                    ComputedTask.Type.Select(
                        config.additionalServices.map { service ->
                            ComputedTask.Type.Select.Option(
                                service.description,
                                ComputedTask.Type.Select.Option.Prompt(
                                    LocalizedString.Quantity,
                                    relevantOrders.firstNotNullOfOrNull { it.additionalServicesQty[service.id] }?.toString() ?: "1",
                                    true,
                                ).takeIf { service.promptForQuantity },
                            )
                        },
                        config.additionalServices
                            .filter { service -> relevantOrders.any { it.additionalServicesQty.keys.contains(service.id) } }
                            .map { it.description },
                        true,
                    )
                is Task.Type.DisplayCustomerNotes,
                is Task.Type.DisplayOrderNotes,
                is Task.Type.DisplayPickupNotes,
                is Task.Type.TextNotification -> ComputedTask.Type.ViewText
                is Task.Type.BoxCount -> ComputedTask.Type.TextPrompt(LocalizedString.Edit, true)
                is Task.Type.Cod ->
                    ComputedTask.Type.Cod(
                        relevantOrders.single().isCod,
                        relevantOrders.single().total,
                        type.options,
                        type.requireNotes,
                        config.terms.filterKeys { it.startsWith("c") },
                    )
                is Task.Type.CollectName ->
                    ComputedTask.Type.CollectName(
                        relevantOrders,
                        stop.signers,
                        type.signatureEnabled,
                        type.signatureRequired,
                        type.disclaimers.getFor(Locale.getDefault()),
                    )
                Task.Type.Dvir -> ComputedTask.Type.Dvir(stop.businessId, config.siteUrl, config.driverPin)
                is Task.Type.IdScan -> ComputedTask.Type.IdScan(type.allowManualVerification)
                is Task.Type.Scan.Orders ->
                    ComputedTask.Type.Scan.Orders(
                        relevantOrders.filter { it.invoice != null },
                        type.promptToRemoveUnscanned,
                    )
                is Task.Type.Scan.Items ->
                    ComputedTask.Type.Scan.Items(
                        relevantOrders.filter { it.items.isNotEmpty() }.flatMap { it.items },
                        config.settings.displayPriceForNonCodOrders,
                        type.scanQty,
                        config.manuallyCheckOffScans,
                        type.takePhotoAfterScan,
                        flavor == Flavor.OREILLY,
                        flavor == Flavor.NAPA || config.useNapaBarcodeLookup,
                        type.promptToReturnUnscanned.takeIf { category is TaskCategory.StopDeliveries } ?: false,
                    )
                is Task.Type.Scan.Packages ->
                    ComputedTask.Type.Scan.Packages(
                        relevantOrders.filter { it.packages.isNotEmpty() }.flatMap { it.packages },
                        type.promptToSplitUnscanned.takeIf { category is TaskCategory.StopPickups } ?: false,
                    )
                is Task.Type.CreateReturns ->
                    ComputedTask.Type.Returns(
                        scannerModule,
                        stop.businessId,
                        config.manufacturers,
                        config.locations.map { it.name },
                        currentDealerName ?: "",
                        config.returnReasons,
                        orders.filter { stop.deliveryIds.contains(it.id) }.flatMap { it.items },
                        type.allowGreaterQtyThanOriginal,
                        type.allowReturnAll,
                        config.restrictManualReturnsOrderBy,
                        config.usesReturnsAutomation,
                        config.poOnReturns,
                        flavor == Flavor.NAPA || config.useNapaBarcodeLookup,
                    )
                Task.Type.TakePhotos -> ComputedTask.Type.Photos(config.useOriginalPhotoSize)
                Task.Type.WaitTime -> ComputedTask.Type.WaitTime
                is Task.Type.VoicePod -> ComputedTask.Type.VoicePod(type.isNameRequired)
                Task.Type.CollectEmail -> ComputedTask.Type.CollectEmail(stop.recipients, stop.businessName)
            }

        // The response is looked up by (task id, category), so the same task in two categories
        // keeps two separate responses.
        return ComputedTask(
            task.id,
            task.place,
            title,
            category,
            computedType,
            responses[task.id to category],
            isTaskRequired(task, category, responses, stop, relevantOrders),
            matchingTasks,
        )
    }

    /**
     * The task's required flag is cleared for a non-COD order, missing notes, or fully returned
     * items. A ticking WaitTime response forces true even for an optional task.
     */
    private fun isTaskRequired(
        task: Task<*>,
        category: TaskCategory,
        responses: Map<Pair<Long, TaskCategory>, Response>,
        stop: Stop,
        relevantOrders: List<Order>,
    ): Boolean {
        val isTicking = (responses[task.id to category] as? Response.WaitTime)?.isTicking == true
        val isNonCodOrder =
            task.type is Task.Type.Cod && category is TaskCategory.Order && !relevantOrders.single().isCod
        // Customer notes only make the task optional when null. Pickup notes also count as missing
        // when blank, and only if every relevant order lacks them.
        val hasNoCustomerNotes = task.type is Task.Type.DisplayCustomerNotes && stop.customerNotes == null
        val hasNoPickupNotes =
            task.type is Task.Type.DisplayPickupNotes && relevantOrders.all { it.notes.isNullOrBlank() }
        // Every line item of the relevant orders already has a return
        val allItemsReturned =
            relevantOrders.flatMap { it.items }.isNotEmpty() &&
                responses.values
                    .filterIsInstance<Response.Returns>()
                    .flatMap { it.returns }
                    .filterIsInstance<Response.Returns.Return.Existing>()
                    .map { it.id }
                    .containsAll(relevantOrders.flatMap { it.items }.map { it.id })

        // Existing returns are gathered from every stored response, not just this task's. For
        // example, item ids 1 and 2 with returned ids 1, 2 and 5 count as all returned. With no
        // items the result is false.
        return task.required && !isNonCodOrder && !allItemsReturned && !hasNoCustomerNotes && !hasNoPickupNotes ||
            isTicking
    }
}
