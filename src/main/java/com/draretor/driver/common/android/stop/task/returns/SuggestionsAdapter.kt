/*
 * Supplies text suggestions from a fixed list. A custom filter keeps the entries that contain the
 * typed text, ignoring case.
 */
package com.draretor.driver.common.android.stop.task.returns

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import kotlin.text.contains

class SuggestionsAdapter(context: Context, items: List<String>) :
    ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, ArrayList(items)) {

    var items: List<String> = items

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
                // A null constraint gives results with null values, so `publishResults` clears the
                // list and shows nothing.
                return if (constraint == null) {
                    Filter.FilterResults()
                } else {
                    // An empty constraint keeps every item. Otherwise the match is a substring
                    // with case ignored, so "ban" matches "Banana".
                    val filteredList = items.filter { constraint.isEmpty() || it.contains(constraint, true) }
                    Filter.FilterResults().apply {
                        values = filteredList
                        count = filteredList.size
                    }
                }
            }

            override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults?) {
                // The shown list is fully replaced each time, not merged.
                clear()
                @Suppress("UNCHECKED_CAST")
                val list = results?.values as List<String>?
                if (list != null) {
                    addAll(list)
                }
                notifyDataSetChanged()
            }
        }
    }
}
