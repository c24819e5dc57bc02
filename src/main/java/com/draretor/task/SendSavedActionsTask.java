package com.draretor.task;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;

import com.database.EEDatabase;
import com.database.ImageUrlDatabase;
import com.database.LocationTable;
import com.database.SignatureDatabase;
import com.database.dto.LocationTableDTO;
import com.draretor.DrareTorApp;
import com.draretor.aws.AWSFile;
import com.draretor.driver.DrareTorServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads what was saved while offline: the stored locations (five at a time), the stored
 * signatures and the stored photos (the file to S3, then its parameters to the server). Each row
 * is deleted once it is sent; the first failure stops the run and is handed to the callback (null
 * when everything was sent).
 */
public class SendSavedActionsTask extends AsyncTask<Void, Integer, String> {

	public interface SendSavedActionsCallback {
		void callback(String error);
	}

	private final DrareTorApp app;
	private final ProgressDialog progressDialog;
	private final SendSavedActionsCallback callback;

	public SendSavedActionsTask(DrareTorApp app, ProgressDialog progressDialog, SendSavedActionsCallback callback) {
		this.app = app;
		this.progressDialog = progressDialog;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		String error = sendLocations();
		if (error == null) {
			error = sendSignatures();
		}
		if (error == null) {
			error = sendPhotos();
		}
		return error;
	}

	private String sendLocations() {
		LocationTable table = EEDatabase.getInstance(app).getLocationTable();
		String pin = app.getLastPin();
		Integer routeId = DrareTorServer.getRoute() != null ? DrareTorServer.getRoute().getId() : null;
		int sent = 0;
		publishProgress(sent, table.getCountOfRows(pin));
		List<LocationTableDTO> locations = table.extractFiveLocations(routeId, pin);
		while (!locations.isEmpty()) {
			String error = app.bulkSubmitLocation(locations).getError();
			if (error != null) {
				return error;
			}
			List<Integer> ids = new ArrayList<Integer>();
			for (LocationTableDTO location : locations) {
				ids.add(location.getDatabaseId());
			}
			table.deleteById(ids);
			sent += locations.size();
			publishProgress(sent, sent + table.getCountOfRows(pin));
			locations = table.extractFiveLocations(routeId, pin);
		}
		return null;
	}

	private String sendSignatures() {
		if (!SignatureDatabase.isOpen()) {
			return null;
		}
		Cursor cursor = SignatureDatabase.getStoredSignatures();
		try {
			while (cursor.moveToNext()) {
				String error = app.submitSignature(SignatureDatabase.extractParams(cursor), SignatureDatabase.extractSignature(cursor));
				if (error != null) {
					return error;
				}
				SignatureDatabase.deleteSignature(cursor);
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	private String sendPhotos() {
		Cursor cursor = ImageUrlDatabase.getStoredImages();
		if (cursor == null) {
			return null;
		}
		try {
			while (cursor.moveToNext()) {
				AWSFile file = new AWSFile(ImageUrlDatabase.getImageIndex(cursor), ImageUrlDatabase.extractImageName(cursor));
				// A photo whose file is gone can't be uploaded any more; its row is dropped.
				if (file.exists()) {
					String error = file.uploadFile();
					if (error == null) {
						error = app.submitPhoto(ImageUrlDatabase.extractParams(cursor));
					}
					if (error != null) {
						return error;
					}
					file.deleteFile();
				}
				ImageUrlDatabase.deleteImage(cursor);
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (progressDialog != null) {
			progressDialog.setMax(values[1]);
			progressDialog.setProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(String error) {
		if (callback != null) {
			callback.callback(error);
		}
	}
}
