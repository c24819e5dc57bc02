/*
 * Shows the break screen with its start time, a running chronometer and the next stop. Break state
 * lives in two static fields, so it outlives recreation of the activity: startTime drives
 * onBreak(), and base is the chronometer origin. setBreakStartTime can seed both from an earlier
 * timestamp, and endBreak clears both. The static promptForBreak is called from other screens; its
 * paid and unpaid choices start the break on the server and then open this screen.
 */
package com.draretor.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import com.draretor.DrareTorApp;
import com.draretor.driver.common.android.stop.StopViewRelativeLayout;
import com.draretor.model.Stop;

import java.text.DateFormat;
import java.util.Date;

public class OnBreak extends RouteBasedActivity {
	/**
	 * Non-null exactly while a break is active; static, so onBreak() works from other activities.
	 */
	private static Date startTime;
	/**
	 * Chronometer origin in SystemClock.elapsedRealtime() milliseconds.
	 */
	private static Long base;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DrareTorServer.setLockManifest(false);
		setContentView(R.layout.onbreak);

		// Set only when empty, so recreating the activity or a prior setBreakStartTime call keeps
		// the original start.
		if(startTime == null){
			startTime = new Date();
		}
		if(base == null) {
			// Clock starts here
			base = SystemClock.elapsedRealtime();
		}

		showNextStopInfo();

		TextView startTimeRef = (TextView)findViewById(R.id.startTime);
		if(startTimeRef != null) {
			// Formatted as a time of day in the default locale.
			startTimeRef.setText(DateFormat.getTimeInstance().format(startTime));
		}

		Chronometer durationRef = (Chronometer)findViewById(R.id.elapsed);
		if(durationRef != null) {
			durationRef.setBase(base);
			durationRef.start();
		}

		Button endBreakButton = (Button)findViewById(R.id.endBreakButton);
		endBreakButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
				endBreak();
				return true;
            }});
	}

	@Override
	public void updatedRouteReceived(boolean obsolete) {
		// The alert and refresh happen only when the route is reported obsolete.
		if(obsolete) {
			((DrareTorApp)getApplication()).showAlert(getString(R.string.routeChanged), null);

			// Update next stop info
			showNextStopInfo();
		}
	}

	public static void promptForBreak(final Activity callingActivity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(callingActivity);
		builder.setTitle(callingActivity.getString(R.string.startBreak));
		builder.setMessage(callingActivity.getString(R.string.startBreakPrompt));
		DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The negative (cancel) button falls through both checks and starts nothing.
				if(which == DialogInterface.BUTTON_POSITIVE) {
					// The driver was paid for the break
					startBreak(callingActivity, true);
				} else if (which == DialogInterface.BUTTON_NEUTRAL) {
					// The driver was not paid for the break
					startBreak(callingActivity, false);
				}
			}};
		builder.setPositiveButton(callingActivity.getString(R.string.paidBtnLabel), buttonListener);
		builder.setNeutralButton(callingActivity.getString(R.string.unpaidBtnLabel), buttonListener);
		builder.setNegativeButton(callingActivity.getString(R.string.cancelBtnLabel), buttonListener);
		builder.show();
	}

	public static Boolean onBreak() { return startTime != null; }
	public static void setBreakStartTime(Long millis) {
		startTime = new Date(millis);
		Long now = new Date().getTime(); // Current time in milliseconds
		// Shifts the origin back by the time already elapsed; e.g. a start 600,000 ms ago gives
		// base = elapsedRealtime() - 600,000, so the chronometer opens at 10:00.
		base = SystemClock.elapsedRealtime() - (now - millis);
	}

    private static void startBreak(Activity callingActivity, Boolean paid) {
		// Server state is updated before the break screen opens.
		DrareTorServer.startBreak(paid);
		Intent intent = new Intent(callingActivity, OnBreak.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		callingActivity.startActivity(intent);
	}
	
    private void endBreak() {
		DrareTorServer.endBreak();
		// Clearing both makes onBreak() false and lets the next break start with a fresh clock.
		startTime = null;
		base = null;
		finish();
	}

	private void showNextStopInfo() {
		Stop stop = DrareTorServer.getCurrentStop();
		if(stop != null){
			// When the current stop is stop number 1, the following stop is shown instead.
			if (stop.getStopNumber() == 1) {
				stop = DrareTorServer.getNextStop();
			}
		}
		TextView nextStopLabel = (TextView)findViewById(R.id.nextStopLabel);

		if (stop != null) {
			StopViewRelativeLayout nextStopInfo = (StopViewRelativeLayout) findViewById(R.id.stop_list_relative_layout);
			nextStopInfo.setVisibility(View.VISIBLE);
			nextStopInfo.setStop(stop);
			nextStopInfo.showDetails(true);

			if (nextStopLabel != null) {
				// The stop details reuse the label's text size so both read at the same scale.
				nextStopInfo.setTextSize(nextStopLabel.getTextSize());
			}

			if(nextStopLabel != null) {
				nextStopLabel.setVisibility(View.VISIBLE);
			}
		} else {
			StopViewRelativeLayout nextStopInfo = (StopViewRelativeLayout) findViewById(R.id.stop_list_relative_layout);
			nextStopInfo.setVisibility(View.GONE);

			if(nextStopLabel != null) {
				nextStopLabel.setVisibility(View.GONE);
			}
		}
	}
}
