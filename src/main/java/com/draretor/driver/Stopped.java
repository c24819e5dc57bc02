package com.draretor.driver;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draretor.driver.common.android.stop.StopViewRelativeLayout;
import com.draretor.model.Stop;
import com.draretor.track.Geofencer;
import com.draretor.track.LogLocation;
import com.draretor.utilities.navigation.Navigation;

/**
 * Screen shown while the driver is at a stop. Departure is reported by a long press on Depart, by
 * a non-cancelled activity result, or by leaving the geofence.
 */
public class Stopped extends RouteMenuActivity {

	private Stop stop;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.stopped);

		// This may be null here. showCurrentAndNextStopInfo fetches it again whenever it is still
		// null.
		stop = DrareTorServer.getCurrentStop();
					
		showCurrentAndNextStopInfo();
		
		Button directionsButton = (Button) findViewById(R.id.directionsButton);
		directionsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDirections();
			}
		});
		
		// Directions are only possible for a stop with a valid geocode
		if(stop != null && !stop.isGeocodeValid()){
			directionsButton.setEnabled(false);
		}
		
		Button departButton = (Button) findViewById(R.id.departButton);
		// A long press, not a tap, is needed to depart. Returning true consumes the press.
		departButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v){
				reportDeparture(null);
				return true;
			}
		});
		
		// The geofence is only set up when it is enabled and the stop has both coordinates. The
		// coordinates are strings and are parsed below.
		if(DrareTorServer.getGeofencingEnabled() && this.stop != null && this.stop.getLat() != null && this.stop.getLon() != null){
			Geofencer.GeofenceCallback geofenceExitCb = new Geofencer.GeofenceCallback()
			{
				public void triggered(Location triggerLocation){
					reportDeparture(triggerLocation);
				}
			};

			// The geofencer is handed to LogLocation. reportDeparture or onDestroy sets it back to null.
			setGeofencer(new Geofencer(Stopped.this, Double.parseDouble(this.stop.getLat()), 
					Double.parseDouble(this.stop.getLon()), this.stop.getGeofenceRadius(), geofenceExitCb, 
					Geofencer.GeofenceType.EXIT, DrareTorServer.getGeofencingMinExitSpeed()));
		} else {
			// The layout may have no geofencing view, hence the null check.
			View rl = findViewById(R.id.geofencing);
			if(rl != null){
				rl.setVisibility(View.GONE);
			}
		}
		
	}
	
	@Override
	public void updatedRouteReceived(boolean isCurrentRoute) {
		super.updatedRouteReceived(isCurrentRoute);
		showCurrentAndNextStopInfo();		
	}
	
	private static void showEnrouteToNextStopScreen(Activity activity) {
		Intent intent;
		if (DrareTorServer.isLastStop()) {			
			// The user has returned from the Stopped screen
			// to start the next leg of the route, and there
			// are no more stops. Show the route finished screen.
			intent = new Intent(activity, Finish.class);
		} else {
			// The user has returned from the Stopped screen
			// to start the next leg of the route, so move the user
			// to the driving (EnRoute) screen. 
			intent = new Intent(activity, EnRoute.class);
		}
		
		// Brings an existing instance of the screen to the front instead of stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Login.setLastIntent(intent);
		activity.startActivity(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than cancel counts as a departure.
		if (resultCode != RESULT_CANCELED) {
			reportDeparture(null);
		}
	}

	private void getDirections() {
		// Start a navigation activity
		Navigation.doNavigation(this, DrareTorServer.getNextStop());
	}
	
	/**
	 * The geofencer is cleared first, so a later exit cannot report the same departure again. The
	 * screen changes only after the report is sent.
	 */
	private void reportDeparture(Location loc){
		LogLocation.setGeofencer(null);
		startService(new Intent(Stopped.this, LogLocation.class));
		DrareTorServer.reportDeparture(loc, null);

		showEnrouteToNextStopScreen(Stopped.this);
		finish();
	}
	
	private void showCurrentAndNextStopInfo() {
		TextView stopNumber = (TextView) findViewById(R.id.stopNumber);

		// Covers the case where onCreate found no current stop and a route update arrives later.
		if (stop == null) {
			stop = DrareTorServer.getCurrentStop();
		}
		
		if (stop != null) {
			stopNumber.setText(Integer.toString(stop.getStopNumber()));
			((TextView) findViewById(R.id.stopName)).setText(stop.getBusinessName());
		}

		Stop nextStop = DrareTorServer.getNextStop();
		if (nextStop != null) {
			StopViewRelativeLayout stopRelativeLayout = (StopViewRelativeLayout) findViewById(R.id.stop_list_relative_layout);
			stopRelativeLayout.setStop(nextStop);
			stopRelativeLayout.hideDivider();
			stopRelativeLayout.showDetails(true);
			// Matches the next stop's text size to the current stop number.
			stopRelativeLayout.setTextSize(stopNumber.getTextSize());
		} else {
			Log.e("Stopped", "Could not get next stop!");
			// Something isn't right. Maybe the route exists but is hidden.
			super.updatedRouteReceived(true);
		}
	}
}
