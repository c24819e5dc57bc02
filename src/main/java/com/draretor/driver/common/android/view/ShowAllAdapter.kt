/*
 * Adapter whose filter ignores the typed text: for any non-null constraint it publishes the whole
 * items list, so the drop-down shows every entry.
 */
package com.draretor.driver.common.android.view

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter

class ShowAllAdapter(context: Context, items: List<String>) :
  ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, ArrayList(items)) {
  var items = items

  override fun getFilter() = object : Filter() {
    // A null constraint returns empty results whose values are null, so publishResults clears the
    // adapter and adds nothing.
    override fun performFiltering(constraint: CharSequence?) =
      if (constraint == null) FilterResults() else FilterResults().apply {
        values = items
        count = items.size
      }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
      clear()
      @Suppress("UNCHECKED_CAST")
      (results?.values as List<String>?)?.let { addAll(it) }
      notifyDataSetChanged()
    }
  }
}
