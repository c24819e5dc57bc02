/*
 * Closes the activity it was given whenever the view it is attached to is clicked.
 */
package com.draretor.generic;

import android.app.Activity;
import android.view.View;

public class FinishButtonClickListener implements View.OnClickListener {

    private final Activity activity;

    public FinishButtonClickListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
