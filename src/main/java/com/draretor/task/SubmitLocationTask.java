package com.draretor.task;

import android.os.AsyncTask;

import com.database.EEDatabase;
import com.database.dto.LocationTableDTO;
import com.draretor.DrareTorApp;

/**
 * Sends one location fix to the server. A fix that can't be sent is stored, so that
 * SendSavedActionsTask sends it later. The callback gets null on success, else the error.
 */
public class SubmitLocationTask extends AsyncTask<Void, Void, String> {

	public interface SubmitLocationCallback {
		void callback(String result);
	}

	private final LocationTableDTO location;
	private final DrareTorApp app;
	private final SubmitLocationCallback callback;

	public SubmitLocationTask(LocationTableDTO location, DrareTorApp app, SubmitLocationCallback callback) {
		this.location = location;
		this.app = app;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		String error = app.submitLocation(location);
		if (error != null) {
			EEDatabase.getInstance(app).getLocationTable().storeLocation(location, app.getLastPin());
		}
		return error;
	}

	@Override
	protected void onPostExecute(String result) {
		if (callback != null) {
			callback.callback(result);
		}
	}
}
