/*
 * Starts entry of a new part by calling the activity's launchPartItemView with null.
 */
package com.draretor.pickupreturns;

import android.view.View;

class AddPartOnClickListener implements View.OnClickListener {

	private final EnterReturnParts activity;
	
	AddPartOnClickListener(EnterReturnParts returnParts) {
		activity = returnParts;
	}
	
	@Override
	public void onClick(View v) {
		activity.launchPartItemView(null);
	}

}
