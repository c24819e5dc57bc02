/*
 * Renders an order's items as a nested vertical list, one row per item with its description above
 * its item number, price and quantity. onFinishInflate installs the layout manager and adapter, so
 * setItems can only be called after inflation. setItems swaps the whole list and redraws every
 * row.
 */
package com.draretor.approveorders

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draretor.driver.R
import com.draretor.model.Item
import java.math.BigDecimal
import java.math.RoundingMode

class OrderItemsList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    fun setItems(items: List<Item>) {
        (adapter as OrderItemAdapter).items = items
        adapter!!.notifyDataSetChanged()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        layoutManager = LinearLayoutManager(context)
        adapter = OrderItemAdapter()
    }

    private class OrderItemAdapter : RecyclerView.Adapter<OrderItemHolder>() {
        var items: List<Item> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderItemHolder {
            return OrderItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_order_item, parent, false))
        }

        override fun onBindViewHolder(holder: OrderItemHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    private class OrderItemHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val topLine: TextView = view.findViewById(R.id.top_line)
        private val bottomLine: TextView = view.findViewById(R.id.bottom_line)


        fun bind(item: Item) {
            topLine.text = item.description
            // The price goes through its string form into BigDecimal and is rounded half-up to two
            // places, so 3.005 becomes 3.01 and 4.5 becomes 4.50, giving text such as "A12 - $4.50
            // x 3".
            bottomLine.text = "${item.itemNumber} - $${BigDecimal(item.price.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString()} x ${item.quantity}"
        }
    }
}
