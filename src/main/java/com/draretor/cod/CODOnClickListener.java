/*
 * Opens CODActivity for one order, passing its invoice as the "invoice" extra; CODActivity looks
 * the order up on DrareTorServer's current stop.
 */
package com.draretor.cod;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draretor.model.Order;

public class CODOnClickListener implements View.OnClickListener {
	private final Activity activity;
	private final Order order;
	
	public CODOnClickListener(Activity activity, Order order) {
		this.activity = activity;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CODActivity.class);
		intent.putExtra("invoice", order.getInvoice());
		activity.startActivity(intent);
	}

}
