/*
 * Click listener that starts the ImageCapture activity for one order. It passes the order's ID as
 * "order_id" and false as "global".
 */
package com.draretor.imgcapture;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draretor.model.Order;

public class PhotoButtonOnClickListener implements View.OnClickListener {

	private final Order order;
	private final Activity activity;

	public PhotoButtonOnClickListener( Order order, Activity activity ) {
		this.order = order;
		this.activity = activity;
	}

	@Override
	public void onClick( View view ) {
		Intent photoCaptureIntent = new Intent( activity, ImageCapture.class );
		photoCaptureIntent.putExtra( "order_id", order.getID( ) );
		// Always false here: capture from this button is tied to this single order.
		photoCaptureIntent.putExtra( "global", false );
		activity.startActivity( photoCaptureIntent );
	}
}
