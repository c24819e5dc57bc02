/*
 * Collects odometer readings through dialogs, checks each against the last recorded reading and
 * saves an accepted value with UltimateSaveVehicleTask, which is handed the success callback.
 * checkOdometer takes a starting reading and sends a lower one to valuesDifferBox.
 * checkPreviousOdometer and promptForEndOdometer take an ending reading and branch to
 * invalidEndOdometer when it is below the last reading, or to tooFar when it jumps too far. The
 * ending reading is kept in a static field so that tooFar can show and save it after its prompt
 * has closed.
 */
package com.draretor.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.draretor.DrareTorApp;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.model.Vehicle;
import com.draretor.task.UltimateSaveVehicleTask;
import com.draretor.track.LogLocation;

public class CheckOdometer
{
	/**
	 * Optional: only the second constructor sets it, and it is called only when the ending prompt
	 * in checkPreviousOdometer is canceled.
	 */
	private DrareTorApp.DoneCallback failure;
	private final DrareTorApp.DoneCallback success;
	private final Activity activity;
	private final Vehicle selectedVehicle;
	/**
	 * Static, so it is shared by every instance; it holds the latest typed ending reading for
	 * tooFar to display and save.
	 */
	private static String odometerReading;
	/**
	 * Read by valuesDifferBox for the chosen vehicle and moved back by resetSpinner when the
	 * driver picks re-entry.
	 */
	private final Spinner spinner;
		
	public CheckOdometer(Activity activity, Vehicle selectedVehicle, Spinner spinner, DrareTorApp.DoneCallback success)
	{
		this.activity = activity;
		this.selectedVehicle = selectedVehicle;
		this.spinner = spinner;
		this.success = success;
	}
	
	public CheckOdometer(Activity activity, Vehicle selectedVehicle, Spinner spinner, DrareTorApp.DoneCallback success, DrareTorApp.DoneCallback failure)
	{
		this.activity = activity;
		this.selectedVehicle = selectedVehicle;
		this.spinner = spinner;
		this.success = success;
		this.failure = failure;
	}
	
	/**
	 * Shows the last vehicle's odometer in the message; OK always reopens checkPreviousOdometer,
	 * even when the rejected reading came from promptForEndOdometer.
	 */
	private void invalidEndOdometer()
	{
		AlertDialog.Builder invalidDialog = new AlertDialog.Builder(activity);
		invalidDialog.setMessage(String.format(activity.getString(R.string.invalidEndOdometer), DrareTorServer.getLastVehicle().getLastOdometer()));
		invalidDialog.setTitle(activity.getString(android.R.string.dialog_alert_title));
		invalidDialog.setIcon(android.R.drawable.ic_dialog_alert);
		invalidDialog.setPositiveButton(activity.getString(R.string.okButtonLabel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				checkPreviousOdometer();
			}
		});
	
		invalidDialog.show();
	}
	
	/**
	 * Without a selected vehicle no prompt is shown and success fires at once; otherwise the
	 * geofencer is cleared before asking for an ending reading.
	 */
	public void checkPreviousOdometer()
	{
		if (this.selectedVehicle != null)
		{
			LogLocation.setGeofencer(null);
			AlertDialog.Builder alert = new AlertDialog.Builder(activity);
			// The title names the last vehicle from DrareTorServer, not selectedVehicle.
			alert.setTitle(activity.getString(R.string.enterEndingOFor) + " " + DrareTorServer.getLastVehicle().getVehicle());
			// Set an EditText view to get user input
		
			final EditText odometerEditText = OdometerReadingEditText.getInstance(activity);
		
			alert.setView(odometerEditText);
		
			alert.setPositiveButton(activity.getString(R.string.okButtonLabel), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Stored in the static field before the checks so tooFar can read it later.
					odometerReading = odometerEditText.getText().toString();
					// Anything below the last reading is rejected. A rise over 600 when metric, or
					// over 400 otherwise, goes to tooFar: with a last reading of 10000 and 10450
					// typed in non-metric mode, 450 exceeds 400.
					if( Long.parseLong(odometerReading) <
							DrareTorServer.getLastVehicle().getLastOdometer() ) {
						invalidEndOdometer();
					} else if( Long.parseLong(odometerReading) - DrareTorServer.getLastVehicle().getLastOdometer() >
							(DrareTorServer.getMetric() ? 600 : 400 ) ) {
						tooFar();
					} else {
						DrareTorServer.setOdometerPlaceHolder(odometerReading);
						// This path saves against the last vehicle's ID, while tooFar's save uses
						// selectedVehicle's ID.
						Utilities.executeOnExecutor(new UltimateSaveVehicleTask(odometerReading, DrareTorServer.getLastVehicle().getId(), success));
					}
				}		
			});
		
			alert.setNegativeButton(activity.getString(R.string.cancelBtnLabel), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Canceled.
					if(failure != null){
						failure.Done();
					}
				}
			
			});
			final AlertDialog alertDialog = alert.create();
			alertDialog.show();
			// The button only exists once the dialog is shown; it starts disabled so an empty
			// field cannot be submitted.
			final Button okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			okButton.setEnabled(false);
		
			odometerEditText.addTextChangedListener(new TextWatcher()
			{
			
				@Override
				public void afterTextChanged(Editable s)
				{
					okButton.setEnabled(s.length() > 0);
				}
			
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					//NADA
				}
			
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					//NADA
				}
			});
		} else {
			success.Done();
		}
	}
	
	/**
	 * Shows the typed reading, the difference from the last reading and the unit word; e.g. 10700
	 * typed after 10000 in metric mode reads as 700 kilometers. If the stored text does not parse,
	 * the difference is computed from 0.
	 */
	private void tooFar()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		Long typedEndOdometer;
		
		try {
		 typedEndOdometer = Long.parseLong(odometerReading);
		} catch(Exception e) {
			typedEndOdometer = (long) 0;
		}

		dialog.setMessage(String.format(activity.getString(R.string.largeOdometerChange), odometerReading, (typedEndOdometer -
                Long.valueOf(DrareTorServer.getLastVehicle().getLastOdometer())),
				DrareTorServer.getMetric() ? activity.getString(R.string.kilometers) : activity.getString(R.string.miles)));
		
		dialog.setTitle(activity.getString(android.R.string.dialog_alert_title));
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		// Confirming keeps the large reading and saves it unchanged.
		dialog.setPositiveButton(activity.getString(R.string.correctBtnLabel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				DrareTorServer.setOdometerPlaceHolder(odometerReading);
				Utilities.executeOnExecutor(new UltimateSaveVehicleTask(odometerReading, selectedVehicle.getId(), success));
			}
		});
		
		// Re-entry always goes to promptForEndOdometer, whichever prompt led here.
		dialog.setNegativeButton(activity.getString(R.string.reenterBtnLabel), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				promptForEndOdometer();
			}
		
		});
	
		dialog.show();
	}
	
	/**
	 * Asks for a starting reading prefilled with the vehicle's last one; the dialog cannot be
	 * dismissed with back, so the driver must press OK.
	 */
	public void checkOdometer()
	{
		final AlertDialog.Builder alert = new AlertDialog.Builder(activity);

		alert.setTitle(activity.getString(R.string.enterStartingOFor) + " " + selectedVehicle.getVehicle());
		// Set an EditText view to get user input
		final EditText odometerEditText = OdometerReadingEditText.getInstance(activity);
		
		odometerEditText.setText(selectedVehicle.getLastOdometer().toString());

		alert.setView(odometerEditText);
		alert.setCancelable(false);
		alert.setPositiveButton(activity.getString(R.string.okButtonLabel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				String sExtaIt = odometerEditText.getText().toString();
				// safeParseLong returns null for text that is not a number, which reopens this
				// prompt.
				final Long lStarting = Utilities.safeParseLong(sExtaIt);
				
				// Not a number: prompt again.
				if(lStarting == null)
				{
					checkOdometer();
				}
				else if (lStarting < Long.valueOf(selectedVehicle.getLastOdometer()) )
				{
					valuesDifferBox(lStarting);
				}
				else
				{
					// Updates the in-memory vehicle before the save task runs, so later checks
					// compare against the new start.
					selectedVehicle.setLastOdometer(Utilities.safeParseLong(sExtaIt));
					String giveVehicleOdomToEC = sExtaIt;

					DrareTorServer.setOdometerPlaceHolder(giveVehicleOdomToEC);
					Utilities.executeOnExecutor(new UltimateSaveVehicleTask(sExtaIt, selectedVehicle.getId(), success));
				}
			}
		});
		final AlertDialog alert2 = alert.create();
		alert2.show();

		final Button ne = alert2.getButton(DialogInterface.BUTTON_POSITIVE);
		// OK starts disabled only when there is no usable prefilled reading; the watcher below
		// then enables it for any non-empty text.
		if (selectedVehicle.getLastOdometer() == null || selectedVehicle.getLastOdometer() < 0)
		{
			ne.setEnabled(false);
		}
		
		odometerEditText.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void afterTextChanged(Editable s)
			{
				Button ne = alert2.getButton(DialogInterface.BUTTON_POSITIVE);
				if (s.length() == 0)
				{
					ne.setEnabled(false);
				}
				else
				{
					ne.setEnabled(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				//NADA
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				//NADA
			}
		});
	}
	
	/**
	 * Compares against the spinner's current vehicle, not selectedVehicle; when that vehicle's
	 * last reading is not above start, no dialog appears and nothing is saved.
	 */
	private void valuesDifferBox(final Long start)
	{
		final Vehicle vehicle = (Vehicle) spinner.getSelectedItem();

		if (vehicle.getLastOdometer().compareTo(start) > 0)
		{
			AlertDialog.Builder bringAttention = new AlertDialog.Builder(activity);

			// The ":start" and ":last" placeholders are filled in, e.g. 4900 and 5000.
			bringAttention.setMessage(
					activity.getString(R.string.startOdometerLessThanLast).replace(":start", Long.toString(start)).replace(":last", vehicle.getLastOdometer().toString()));

			String lastOdComesBack = activity.getString(R.string.useLastOdometer).replace(":last", vehicle.getLastOdometer().toString());

			String startOdYep = activity.getString(R.string.useStartOdometer).replace(":start", Long.toString(start));

			bringAttention.setCancelable(true);
			
			
			bringAttention.setPositiveButton(startOdYep, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Keeping the lower start also overwrites selectedVehicle's last reading in
					// memory.
					selectedVehicle.setLastOdometer(start);
					Utilities.executeOnExecutor(new UltimateSaveVehicleTask(start.toString(), selectedVehicle.getId(), success));
				}
			});

			bringAttention.setNeutralButton(lastOdComesBack, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Keeping the last reading saves the spinner vehicle's value under
					// selectedVehicle's ID, leaving the in-memory reading untouched.
					Utilities.executeOnExecutor(new UltimateSaveVehicleTask(vehicle.getLastOdometer().toString(), selectedVehicle.getId(), success));
				}
			});
			
			
			// Re-entry only moves the spinner back; no save task runs and success is not called.
			bringAttention.setNegativeButton(R.string.reenterStartOdometer, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Put the spinner back to the last known vehicle.
					resetSpinner();
				}
			});

			bringAttention.create().show();
		}
	}
	
	/**
	 * Unlike checkPreviousOdometer, this checks for a missing last vehicle and uses >= for the
	 * limit, so a rise of exactly 400, or 600 in metric mode, already goes to tooFar.
	 */
	public void promptForEndOdometer()
	{
		LogLocation.setGeofencer(null);
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);

		alert.setTitle(activity.getString(R.string.endOdometerTitle));
		// Set an EditText view to get user input

		final EditText odometerEditText = OdometerReadingEditText.getInstance(activity);

		alert.setView(odometerEditText);
		alert.setCancelable(false);
		alert.setPositiveButton(activity.getString(R.string.OK), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				odometerReading = odometerEditText.getText().toString();
				if(DrareTorServer.getLastVehicle() != null &&
						DrareTorServer.getLastVehicle().getLastOdometer() != null &&
						Long.parseLong(odometerReading) <
						DrareTorServer.getLastVehicle().getLastOdometer() ) {
					invalidEndOdometer();
				} else if( DrareTorServer.getLastVehicle() != null &&  Long.parseLong(odometerReading) - DrareTorServer.getLastVehicle().getLastOdometer() >=
						(DrareTorServer.getMetric() ? 600 : 400) ) {
					tooFar();
				} else {
					DrareTorServer.setOdometerPlaceHolder(odometerReading);
					if (selectedVehicle != null) {
						Utilities.executeOnExecutor(new UltimateSaveVehicleTask(odometerReading, selectedVehicle.getId(), success));
					}
					else
					{
						// With no selected vehicle the reading is still saved, with a null vehicle
						// ID.
						Utilities.executeOnExecutor(new UltimateSaveVehicleTask(odometerReading, null, success));
					}
				}
			}
		});
		final AlertDialog alertDialog = alert.create();
		alertDialog.show();
		final Button okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		okButton.setEnabled(false);
		odometerEditText.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					okButton.setEnabled(false);
				} else {
					okButton.setEnabled(true);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				//NADA
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				//Nada
			}
		});
	}

	/**
	 * Falls back to index 0 when DrareTorServer holds no last vehicle index.
	 */
	private void resetSpinner() {
		Integer lSaveIndex = 0;
		if(DrareTorServer.getLastVehicleIndex()!= null) {
			lSaveIndex = DrareTorServer.getLastVehicleIndex();
		}

		if(lSaveIndex != null) {
			spinner.setSelection(lSaveIndex);
		}

	}

}
