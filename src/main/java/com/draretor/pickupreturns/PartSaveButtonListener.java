package com.draretor.pickupreturns;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.json.JSONException;

/**
 * Saves the part entered on AddPartActivity: it is handed back to EnterReturnParts as JSON
 * ("PART"), with "EDIT" telling whether it replaces the part that was edited.
 */
class PartSaveButtonListener implements View.OnClickListener {

	private final AddPartActivity activity;
	private final boolean edit;

	PartSaveButtonListener(AddPartActivity activity, boolean edit) {
		this.activity = activity;
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent data = new Intent();
			data.putExtra("PART", activity.getPart().getJSONObject().toString());
			data.putExtra("EDIT", edit);
			activity.setResult(Activity.RESULT_OK, data);
		} catch (JSONException e) {
			activity.setResult(Activity.RESULT_CANCELED);
		}
		activity.finish();
	}
}
