/*
 * Recalculates the COD totals on every edit of a payment amount field; only onTextChanged acts,
 * passing null so CODActivity rereads the on-screen parts value.
 */
package com.draretor.cod;

import android.text.Editable;
import android.text.TextWatcher;

class AmountReceivedListener implements TextWatcher{

	private final CODActivity activity;
	
	public AmountReceivedListener(CODActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.updateAmountRemaining(null);
	}
	
}
