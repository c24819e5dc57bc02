package com.draretor.chat;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.draretor.DrareTorApp;
import com.draretor.driver.R;
import com.securepreferences.SecurePreferences;

import java.lang.reflect.Field;

/**
 * Chat settings screen, with values stored in the app's SecurePreferences instead of the default
 * preference store.
 */
public class ChatPreferences extends PreferenceActivity {

	private SecurePreferences securePrefs;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		securePrefs = (SecurePreferences) DrareTorApp.getSharedPreferences(this);

		// Here comes the tricky part -- we need to fix the private members in the PreferenceActivity because we are using a SecurePreference store
		PreferenceManager prefMgr = getPreferenceManager();
		
		// Must run before addPreferencesFromResource so the preferences bind to the secure store.
		// If a field is missing, the trace is printed and the manager keeps its own store.
		try {
			Field mSharedPreferences = prefMgr.getClass().getDeclaredField("mSharedPreferences");
			mSharedPreferences.setAccessible(true);
			mSharedPreferences.set(prefMgr, securePrefs);
			
			Field mEditor = prefMgr.getClass().getDeclaredField("mEditor");
			mEditor.setAccessible(true);
			mEditor.set(prefMgr, securePrefs.edit());
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// OK, that's enough, let the preference manager do it's thing. 
		addPreferencesFromResource(R.xml.chatpreferences);
	}
}
