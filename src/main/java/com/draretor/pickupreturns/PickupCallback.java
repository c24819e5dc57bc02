package com.draretor.pickupreturns;

import com.draretor.DrareTorApp;

import java.lang.ref.WeakReference;

/**
 * Closes the create-pickup screen once the new pickup order is queued.
 */
class PickupCallback extends DrareTorApp.DoneCallback {

	private final WeakReference<CreatePickup> activity;

	PickupCallback(CreatePickup activity) {
		this.activity = new WeakReference<CreatePickup>(activity);
	}

	@Override
	public void Done() {
		CreatePickup createPickup = activity.get();
		if (createPickup != null) {
			createPickup.finish();
		}
	}
}
