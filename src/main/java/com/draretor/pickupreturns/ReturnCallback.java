package com.draretor.pickupreturns;

import android.app.ProgressDialog;

import com.draretor.DrareTorApp;

import java.lang.ref.WeakReference;

/**
 * Runs when the queued return parts were submitted: closes the progress dialog and the screen.
 */
class ReturnCallback extends DrareTorApp.DoneCallback {

	private final WeakReference<EnterReturnParts> activity;
	private final ProgressDialog progressDialog;

	ReturnCallback(EnterReturnParts activity, ProgressDialog progressDialog) {
		this.activity = new WeakReference<EnterReturnParts>(activity);
		this.progressDialog = progressDialog;
	}

	@Override
	public void Done() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception ignored) {
				// The window may already be gone.
			}
		}
		EnterReturnParts enterReturnParts = activity.get();
		if (enterReturnParts != null) {
			enterReturnParts.finish();
		}
	}
}
