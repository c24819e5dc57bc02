/*
 * Click listener that sets every checkbox in the shared order map to the same state, switching all
 * of them between checked and unchecked on each click.
 */
package com.draretor.approveroute;

import android.view.View;
import android.widget.CheckBox;

import com.draretor.model.Order;

import java.util.Map;

class SelectAllOnClickListener implements View.OnClickListener {
	private final Map<Order, CheckBox> checkBoxMap;
	/**
	 * Its own toggle state, starting false so the first click checks all boxes; the boxes' current
	 * states are never read.
	 */
	private Boolean isChecked = false;
	
	public SelectAllOnClickListener(Map<Order, CheckBox> checkBoxMap) {
		this.checkBoxMap = checkBoxMap;
	}
	@Override
	public void onClick(View v) {
		isChecked = !isChecked;
		for (CheckBox checkBox : checkBoxMap.values()) {
			checkBox.setChecked(isChecked);
		}
	}

}
