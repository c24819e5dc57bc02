package com.draretor.pickupreturns;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.dto.extra.DestInfo;
import com.draretor.model.Item;
import com.draretor.model.Manifest;
import com.draretor.model.Route;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Sends the return parts to DrareTorServer off the UI thread, showing a progress dialog meanwhile.
 * A weak reference keeps the task from holding the activity alive.
 */
class CreateReturnParts extends AsyncTask<Void, Void, String> {

	private final List<Item> parts;
	private final DestInfo source;
	private final WeakReference<EnterReturnParts> activityRef;
	private ProgressDialog progressDialog;
	private Manifest manifest;
	private final Integer deliveryPoint;
	
	public CreateReturnParts(EnterReturnParts activity, List<Item> parts, DestInfo source, Integer deliveryPoint) {
		this.activityRef = new WeakReference<EnterReturnParts>(activity);
		this.parts = parts;
		this.source = source;
		this.deliveryPoint = deliveryPoint;
	}
	
	@Override
	protected void onPreExecute() {
		EnterReturnParts activity = activityRef.get();
		if (activity != null) {
			progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.creatingReturns));
		}
		// The manifest is read here on the UI thread, before the background work starts, and is
		// null when there is no route.
		Route route = DrareTorServer.getRoute();
		manifest = route != null ? route.getManifest() : null;
	}
	
	@Override
	protected String doInBackground(Void... arg0) {
		DrareTorServer.clearErrors();
		DrareTorServer.createReturnPart(source, parts, manifest, deliveryPoint);
		
		// The result is null after the call, so onPostExecute takes the submit branch.
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		EnterReturnParts activity = activityRef.get();
		if (activity != null) {
			if (result == null) {
				// Everything OK, process and submit queued actions
				DrareTorServer.submitQueuedActions(new ReturnCallback(activity, progressDialog));
			} else {
				progressDialog.dismiss();
				activity.finish();
			}
		}
	}
}
