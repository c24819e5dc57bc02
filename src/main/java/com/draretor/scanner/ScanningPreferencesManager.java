/*
 * Persists the state of the delivery and pickup scanning screens for each stop, so a screen can be
 * restored when it reopens for that stop. A save builds a state object from the activity, turns it
 * into JSON with Gson and writes it to an encrypted SecurePreferences store. A retrieve reads that
 * JSON back and parses it. Delivery and pickup state live in separate stores whose names include
 * the last pin, and entries inside a store are keyed by stop id.
 */
package com.draretor.scanner;

import android.app.Activity;
import android.content.SharedPreferences;

import com.draretor.DrareTorApp;
import com.draretor.driver.DrareTorServer;
import com.draretor.model.Stop;
import com.google.gson.Gson;
import com.securepreferences.SecurePreferences;

public class ScanningPreferencesManager {

	/**
	 * The *_KEY values plus the last pin name a store, and the other two plus a stop id name an
	 * entry in it; for stop id 7 the delivery entry is "scanDeliveries7".
	 */
	private static final String PICKUP_PREFERENCE = "scanPickup";
	private static final String PICKUP_PREFERENCE_KEY = "scanPickupPref";
	private static final String DELIVERY_PREFERENCE = "scanDeliveries";
	private static final String DELIVERY_PREFERENCE_KEY = "scanDeliveriesPref";
	
	/**
	 * The store is opened before the try, so only failures while building, serializing or writing
	 * the state are swallowed, and on such a failure nothing is committed.
	 */
	public static void saveStateForScanDeliveries(ScanDeliveries activity, Stop stop) {
		SharedPreferences.Editor editor = new SecurePreferences(activity.getApplicationContext(), DrareTorApp.getEncryptionPassword(activity), DELIVERY_PREFERENCE_KEY + DrareTorServer.getLastPin()).edit();
		try {
			ScanDeliveriesState state = new ScanDeliveriesState(activity);
			Gson gson = new Gson();
			String scanDeliveriesState = gson.toJson(state);
			editor.putString(DELIVERY_PREFERENCE + stop.getId(), scanDeliveriesState);
			// commit writes synchronously, so the state is stored before the method returns.
			editor.commit();
		} catch(Exception ex) {}
	}
	
	public static ScanDeliveriesState retrieveStateForDeliveries(ScanDeliveries activity,Stop stop) {
		SecurePreferences settings = new SecurePreferences(activity.getApplicationContext(), DrareTorApp.getEncryptionPassword(activity), DELIVERY_PREFERENCE_KEY +DrareTorServer.getLastPin());
		ScanDeliveriesState state = null;
		try {
			String jsonObject = settings.getString(DELIVERY_PREFERENCE + stop.getId(), "");
			Gson gson = new Gson();
			// Gson yields null for the empty default, so a stop with no saved state returns null,
			// as does any parse failure.
			state = gson.fromJson(jsonObject, ScanDeliveriesState.class);
		} catch(Exception ex) {}
		return state;
	}

	
	public static void saveStateForScanPickups(ScanPickups activity, Stop stop) {
		SharedPreferences.Editor editor = new SecurePreferences(activity.getApplicationContext(), DrareTorApp.getEncryptionPassword(activity), PICKUP_PREFERENCE_KEY + DrareTorServer.getLastPin()).edit();
		try {
			ScanPickupsState scanPickupState = new ScanPickupsState(activity);
			Gson gson = new Gson();
			String scanPickupStateString = gson.toJson(scanPickupState);
			editor.putString(PICKUP_PREFERENCE + stop.getId(), scanPickupStateString);
			editor.commit();
		} catch(Exception ex) {}
	}
	

	 
	public static ScanPickupsState retrieveStateForPickups(ScanPickups activity,Stop stop) {
		SecurePreferences settings = new SecurePreferences(activity.getApplicationContext(), DrareTorApp.getEncryptionPassword(activity), PICKUP_PREFERENCE_KEY + DrareTorServer.getLastPin());
		ScanPickupsState state = null;
		try {
			String jsonObject = settings.getString(PICKUP_PREFERENCE + stop.getId(), "");
			Gson gson = new Gson();
			state = gson.fromJson(jsonObject, ScanPickupsState.class);
		} catch(Exception ex) {}
		return state;
	}
	
	private static void clearPickupScanState(Activity activity) {
		SharedPreferences.Editor editor = new SecurePreferences(activity.getApplicationContext(), DrareTorApp.getEncryptionPassword(activity), PICKUP_PREFERENCE_KEY + DrareTorServer.getLastPin()).edit();
		editor.clear();
		editor.commit();
	}
	
	private static void clearDeliveryScanState(Activity activity) {
		SharedPreferences.Editor editor = new SecurePreferences(activity.getApplicationContext(), DrareTorApp.getEncryptionPassword(activity), DELIVERY_PREFERENCE_KEY + DrareTorServer.getLastPin()).edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * Wipes every entry in both stores, which covers all stops and not only the current one.
	 */
	public static void clearStates(Activity activity) {
		clearDeliveryScanState(activity);
		clearPickupScanState(activity);
	}
}
