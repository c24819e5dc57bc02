package com.draretor.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.draretor.DrareTorApp;
import com.draretor.model.SkipReason;
import com.draretor.model.Stop;
import com.draretor.utilities.RouteUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the driver to skip a stop: move it to the end of the route (before the last stop) or
 * remove it from the route, with a skip reason and, when the reason asks for one, a description.
 * The route is then updated on the server, and done runs (or the screen follows the route's new
 * state).
 */
public class SkipStopDialog {

	public static void skipStop(final Activity activity, final Stop stop, final DrareTorApp.DoneCallback done) {
		if (stop == null) {
			return;
		}
		final View view = activity.getLayoutInflater().inflate(R.layout.skipstop, null);
		((TextView) view.findViewById(R.id.stopText)).setText(stop.getBusinessName());
		((TextView) view.findViewById(R.id.stopNumber)).setText(String.valueOf(stop.getStopNumber()));
		((TextView) view.findViewById(R.id.skipStopLabel)).setText(R.string.skip_stop);

		final RadioButton moveStop = view.findViewById(R.id.moveStopRadio);
		final RadioButton removeStop = view.findViewById(R.id.removeStopRadio);
		moveStop.setChecked(true);
		moveStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeStop.setChecked(false);
			}
		});
		removeStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveStop.setChecked(false);
			}
		});

		final EditText description = view.findViewById(R.id.skipDescription);
		final Spinner reasons = view.findViewById(R.id.reasonSpinner);
		List<SkipReason> skipReasons = DrareTorServer.getSkipReasons() != null ? DrareTorServer.getSkipReasons() : new ArrayList<SkipReason>();
		ArrayAdapter<SkipReason> adapter = new ArrayAdapter<SkipReason>(activity, android.R.layout.simple_spinner_item, skipReasons);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		reasons.setAdapter(adapter);
		description.setVisibility(View.GONE);
		reasons.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				SkipReason reason = (SkipReason) parent.getItemAtPosition(position);
				description.setVisibility(reason.getPromptForDesc() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				description.setVisibility(View.GONE);
			}
		});

		new AlertDialog.Builder(activity)
				.setView(view)
				.setPositiveButton(R.string.confirmSkipBtnLabel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SkipReason reason = (SkipReason) reasons.getSelectedItem();
						String reasonId = reason != null ? reason.getId().toString() : "";
						String desc = reason != null && reason.getPromptForDesc() ? description.getText().toString() : "";
						if (moveStop.isChecked()) {
							// The last stop (the return to the warehouse) stays last.
							int stops = DrareTorServer.getManifest().getStopsList().size();
							DrareTorServer.moveCurrentStopToIndex(Math.max(stops - 2, 0), reasonId, desc);
						} else {
							DrareTorServer.removeStop(reasonId, desc);
						}
						if (done != null) {
							done.Done();
						} else if (activity instanceof RouteBasedActivity) {
							((RouteBasedActivity) activity).updateRouteState();
						}
					}
				})
				.setNegativeButton(R.string.cancelBtnLabel, null)
				.show();
	}
}
