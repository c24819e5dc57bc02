/*
 * Opens ImageCapture for the given order in global mode when the attached view is clicked.
 */
package com.draretor.imgcapture;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draretor.model.Order;

public class GlobalPhotoListener implements View.OnClickListener {

    private final Activity activity;
    private final Order order;


    public GlobalPhotoListener(Order order, Activity activity) {
        this.order = order;
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent i = new Intent(activity, ImageCapture.class);
        // These keys match the ones ImageCapture reads in onCreate, where "global" selects its
        // label and which of the order's photos it loads and keeps.
        i.putExtra("order_id", order.getID());
        i.putExtra("global", true);
        activity.startActivity(i);
    }
}
