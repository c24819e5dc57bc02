/*
 * Shows a single-choice dialog of the scanner models from ScannerModule.supportedModels and saves
 * the pick to the app's shared preferences. Each entry is labelled as brand, a space and model, or
 * as the model alone when the brand is null or empty. OK stays disabled until an entry is tapped,
 * so setScannerModulePreference has a model to read; it stores the model's module and the chosen
 * position, commits, then runs the callback if one was given.
 */
package com.draretor.scanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.draretor.DrareTorApp;
import com.draretor.driver.R;

import ee.zenbeno.scanner.ScannerModule;

import java.util.List;

/**
 * Dialog for choosing a scanner module.
 *
 */
public class PromptForScanner {

	private final Activity activity;
	private final DrareTorApp.DoneCallback callback;
	private Integer selectedIndex;
	private ScannerModule.ScannerModelToModule selectedScannerModel;

	public PromptForScanner(Activity activity, DrareTorApp.DoneCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void promptForScanner() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		final List<ScannerModule.ScannerModelToModule> scannerModels = ScannerModule.supportedModels();
		final String[] scannerNames = new String[scannerModels.size()];
		Integer i = 0;
		for (ScannerModule.ScannerModelToModule scannerModel : scannerModels) {
			if (scannerModel.getBrand() != null && scannerModel.getBrand().length() > 0) {
				scannerNames[i] = scannerModel.getBrand() + " ";
			} else {
				scannerNames[i] = "";
			}
			scannerNames[i] += scannerModel.getModel();
			i++;
		}
		dialog.setTitle(R.string.selectScanner);
		dialog.setSingleChoiceItems(scannerNames, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedIndex = which;
				selectedScannerModel = scannerModels.get(selectedIndex);
				((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
			}
		});
		dialog.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setScannerModulePreference();
			}
		});
		AlertDialog alertDialog = dialog.create();
		alertDialog.show();
		// Buttons exist only once the dialog is shown, so OK is disabled here rather than through
		// the builder.
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
	}

	private void setScannerModulePreference() {
		SharedPreferences.Editor spe = ((DrareTorApp) activity.getApplication()).getSharedPrefrences().edit();
		spe.putString(activity.getString(R.string.scannerModulePref), selectedScannerModel.getModule());
		// The position is saved as text and points into supportedModels, so it matches the same
		// model only while that list keeps its order.
		spe.putString(activity.getString(R.string.scannerNamePref), selectedIndex.toString());
		spe.commit();
		if (callback != null) {
			callback.Done();
		}
	}

}
