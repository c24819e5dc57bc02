/*
 * Shows a vertical list of stops, each with its orders' approval toggles, by subclassing
 * RecyclerView. The adapter holds an immutable list of StopWithOrderApprovals, and every change
 * (the bulk toggles or a single order's callback) builds a modified copy, swaps it in and notifies
 * the adapter. The adapter is only created in onFinishInflate, so setStops, getStops and the
 * toggles throw on the cast until then. Tapping a stop row opens a map search for its address.
 */
package com.draretor.approveorders

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.telephony.PhoneNumberUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draretor.driver.DrareTorServer
import com.draretor.driver.R

class StopsList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * notifyDataSetChanged rebinds every row, so this is how both bulk toggles refresh the whole
     * list at once.
     */
    fun setStops(stops: List<StopWithOrderApprovals>) {
        (adapter as StopAdapter).stops = stops
        adapter!!.notifyDataSetChanged()
    }

    fun getStops(): List<StopWithOrderApprovals> {
        return (adapter as StopAdapter).stops
    }

    fun isAllApproved(): Boolean {
        // Orders whose approved is null count as approved, and an empty stop list also gives true.
        return getStops().all { stop -> stop.orders.none { it.approved == false } }
    }

    // Approves every order if any is unapproved, otherwise unapproves all; orders without an approval state stay null
    fun toggleAllApproved() {
        val newState = getStops().any { stop -> stop.orders.any { it.approved == false } }
        setStops(getStops().map {
            it.copy(orders = it.orders.map { it.copy(approved = if (it.approved != null) newState else null) })
        })
    }

    // Expands all orders if any is collapsed, otherwise collapses all
    fun toggleItemsExpanded() {
        val setExpanded = getStops().any { stop -> stop.orders.any { !it.itemsExpanded } }
        setStops(getStops().map {
            it.copy(orders = it.orders.map { it.copy(itemsExpanded = setExpanded) })
        })
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = StopAdapter()
    }

    inner class StopAdapter: Adapter<StopHolder>() {
        var stops = emptyList<StopWithOrderApprovals>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StopHolder {
            return StopHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.holder_approve_order_stop, parent, false)
            ) { id, approved ->
                val set = mutableSetOf<Int>()
                // Copies every stop, setting approved only on orders whose ID matches. It collects
                // the index of each stop holding such an order, so only those rows are rebound;
                // the set notifies a stop once even if several of its orders match. For example,
                // if ID 7 sits only in stop 2, only item 2 is changed.
                stops = stops.mapIndexed { i, stop ->
                    stop.copy(
                        orders = stop.orders.map orders@{ order ->
                            if (order.order.getID() != id) { return@orders order }
                            set.add(i)
                            return@orders order.copy(approved = approved)
                        }
                    )
                }
                for (i in set) {
                    notifyItemChanged(i)
                }
            }
        }

        override fun onBindViewHolder(holder: StopHolder, position: Int) {
            holder.bind(stops[position])
        }

        override fun getItemCount(): Int {
            return stops.size
        }
    }

    /**
     * The callback takes an order ID and its new approval state. It is attached to the orders list
     * once per holder, not on each bind.
     */
    class StopHolder(itemView: View, onApprovedChanged: (Int, Boolean) -> Unit) : ViewHolder(itemView) {
        private val location = itemView.findViewById<TextView>(R.id.location)
        private val address = itemView.findViewById<TextView>(R.id.address)
        private val phoneNumber = itemView.findViewById<TextView>(R.id.phone_number)
        private val eta = itemView.findViewById<TextView>(R.id.eta)
        private val ordersList = itemView.findViewById<ApproveOrdersList>(R.id.approve_orders_list)

        init {
            ordersList.onApprovedChanged = onApprovedChanged
        }

        @SuppressLint("SetTextI18n")
        fun bind(data: StopWithOrderApprovals) {
            val (stop, orders) = data

            // Highlights the row of the stop the server reports as current; clearing the
            // background otherwise matters because holders are reused.
            if (DrareTorServer.getCurrentStop().getID() == stop.getID()) {
                itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.approve_orders_current_stop_indicator
                    )
                )
            } else {
                itemView.background = null
            }

            location.text = stop.businessName
            address.text = stop.address

            eta.text = "Est. drive time: ${stop.driveTime}"
            ordersList.setOrders(stop, orders)

            // The listener is reset on each bind, so it captures the bound stop's address; the geo
            // URI with an encoded query asks a map app to search that address.
            itemView.setOnClickListener {
                val mapRequest = Intent(Intent.ACTION_VIEW)
                mapRequest.data = Uri.parse("geo:0,0?q=${Uri.encode(stop.address)}")
                itemView.context.startActivity(mapRequest)
            }

            // A null or empty number hides the view entirely instead of showing blank text.
            if (stop.phoneNumber.isNullOrEmpty()) {
                phoneNumber.visibility = GONE
            } else {
                phoneNumber.visibility = VISIBLE
                phoneNumber.text = PhoneNumberUtils.formatNumber(stop.phoneNumber)
            }

            // A stop with no orders gets an 8dp bottom margin under the ETA, converted to pixels
            // with the system display metrics; otherwise it is set back to 0, since a reused
            // holder may carry the old margin.
            val params = eta.layoutParams as LinearLayout.LayoutParams
            params.bottomMargin = if (orders.isEmpty()) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                Resources.getSystem().displayMetrics
            ).toInt() else 0
            eta.layoutParams = params
        }
    }
}
