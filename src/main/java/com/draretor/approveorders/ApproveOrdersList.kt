/*
 * Shows a stop's orders in a divided vertical list, each row labelled pickup or delivery, with
 * notes, an ETA, optional items and an approval checkbox when approval applies. onFinishInflate
 * installs the layout manager and adapter, so setOrders works only after inflation. Checkbox
 * changes reach callers through onApprovedChanged, which must be assigned before any row is
 * toggled.
 */
package com.draretor.approveorders

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draretor.driver.R
import com.draretor.model.Order
import com.draretor.model.Stop
import java.text.DateFormat

class ApproveOrdersList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Gets the order ID and the new state when a shown checkbox flips, whether the checkbox itself
     * or its row was tapped.
     */
    lateinit var onApprovedChanged: (orderId: Int, isApproved: Boolean) -> Unit

    fun setOrders(stop: Stop, orders: List<OrderWithApproval>) {
        (adapter as ApproveOrderAdapter).apply {
            this.stop = stop
            this.orders = orders
            // Rebinds every row, since each row's label depends on the stop as well as on the
            // order.
            notifyDataSetChanged()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        layoutManager = LinearLayoutManager(context)
        addItemDecoration(DividerItemDecoration(context, VERTICAL))
        adapter = ApproveOrderAdapter()
    }

    private inner class ApproveOrderAdapter : RecyclerView.Adapter<ApproveOrderHolder>() {
        var stop: Stop? = null
        var orders = emptyList<OrderWithApproval>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApproveOrderHolder {
            return ApproveOrderHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.holder_order_approval, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ApproveOrderHolder, position: Int) {
            val orderData = orders[position]
            // Needs a stop from setOrders; a null stop throws here. Example: with pickups 4 and 7,
            // order 7 is labelled Pickup and order 9 Deliver.
            val pickupIds = stop!!.pickups.map { it.getID() }
            holder.bind(orderData, pickupIds.contains(orderData.order.getID()))
        }

        override fun getItemCount(): Int {
            return orders.size
        }
    }

    private inner class ApproveOrderHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        private val approvedCheckBox: CheckBox = view.findViewById(R.id.approve_order_checkbox)
        private val invoice: TextView = view.findViewById(R.id.invoice)
        private val notes: TextView = view.findViewById(R.id.notes)
        private val eta: TextView = view.findViewById(R.id.eta)
        private val itemsList: OrderItemsList = view.findViewById(R.id.items_list)

        private val dateFormatter = DateFormat.getTimeInstance(DateFormat.SHORT)


        fun bind(data: OrderWithApproval, isPickup: Boolean) {
            val order = data.order
            // Detach the listener so restoring the checked state doesn't report a change
            approvedCheckBox.setOnCheckedChangeListener(null)
            // Null approval hides the checkbox and removes the row click, so a recycled row keeps
            // no handler from an earlier order.
            if (data.approved != null) {
                approvedCheckBox.visibility = View.VISIBLE
                approvedCheckBox.isChecked = data.approved
                view.setOnClickListener { approvedCheckBox.isChecked = !approvedCheckBox.isChecked }
                approvedCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    onApprovedChanged(order.getID(), isChecked)
                }
            } else {
                approvedCheckBox.visibility = View.GONE
                view.setOnClickListener(null)
            }

            invoice.text = "${if (isPickup) "Pickup" else "Deliver"} ${order.invoice} (#${order.getID()})"
            notes.text = "Notes: ${order.notes}"
            notes.visibility = if (!order.notes.isNullOrEmpty()) View.VISIBLE else View.GONE
            val etaTimestamp: Long? = if (isPickup) order.pickupEta else order.deliveryEta
            // A null timestamp yields the text "ETA: null", but the rule below hides the view
            // then, and also for a zero timestamp.
            eta.text = "ETA: ${etaTimestamp?.let { dateFormatter.format(it) }}"
            eta.visibility = if (etaTimestamp != null && etaTimestamp != 0L) View.VISIBLE else View.GONE
            // Items show only when present and the row is expanded; otherwise setItems is skipped
            // and the nested list keeps its old items, just hidden.
            if (order.items.isNullOrEmpty() || !data.itemsExpanded) {
                itemsList.visibility = View.GONE
            } else {
                itemsList.setItems(order.items)
                itemsList.visibility = View.VISIBLE
            }
        }
    }
}
