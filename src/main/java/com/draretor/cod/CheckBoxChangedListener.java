/*
 * Re-syncs a payment row's fields and the screen totals whenever its checkbox is tapped.
 */
package com.draretor.cod;

import android.view.View;

class CheckBoxChangedListener implements View.OnClickListener
{
	private final CODRowGroup row;
	
	public CheckBoxChangedListener(CODRowGroup row) {
		this.row = row;
	}

	@Override
	public void onClick(View v) {
		row.updateFields();
	}
	
	
}
