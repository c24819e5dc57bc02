package com.draretor.driver.common.android.view

import android.content.Context
import android.widget.ArrayAdapter

/**
 * ArrayAdapter of strings using the standard spinner item and drop-down layouts
 */
class SimpleStringArrayAdapter(context: Context) :
  ArrayAdapter<String>(context, android.R.layout.simple_spinner_item) {

  init {
    // The open spinner uses the drop-down layout, while the closed one keeps simple_spinner_item.
    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
  }
}
