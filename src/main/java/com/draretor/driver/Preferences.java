/*
 * Shows the driver's settings screen. The activity hosts one preference fragment, and that
 * fragment points the framework's preference manager at the encrypted store, so the widgets read
 * and write there. In onCreate the fragment loads the layout, fills list entries (saved server
 * URLs and scanner models), seeds widget states from stored values and registers a change
 * listener. When the interval, base URL, selected URL, scanner or refresh-interval key changes,
 * the listener runs the matching update method, and that method may write further keys and so
 * re-enter the listener. A base-URL change starts a background lookup whose callback stores the
 * resolved URL and servlet and adds it to the saved URL list, with the shared static progress
 * dialog shown while it runs.
 */
package com.draretor.driver;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.draretor.DrareTorApp;
import com.draretor.dto.extra.LookupURLDTO;
import com.draretor.task.LookupURLTask;
import com.draretor.utilities.Utilities;
import com.securepreferences.SecurePreferences;

import ee.zenbeno.scanner.ScannerModule;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * User preferences for the driver app
 *
 */
public class Preferences extends PreferenceActivity {
	private static final String TAG="Preferences";
	/**
	 * Placeholder returned when the saved URL list is absent; choosing it in the URL list changes
	 * nothing.
	 */
	private static final String SELECT_TEXT = "Please Select a URL";
	/**
	 * Static so the nested static fragment can show and dismiss it; it is created in the
	 * activity's onCreate and must exist before updateBaseUrlPref runs.
	 */
	private static ProgressDialog progress;
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the whole content view with the fragment; commit is asynchronous, so the
		// fragment's onCreate runs after progress below is assigned.
		getFragmentManager()
             .beginTransaction()
             .replace(android.R.id.content, new MyPreferenceFragment())
             .commit();
		progress = new ProgressDialog(this);

	}
	
	public static class MyPreferenceFragment extends PreferenceFragment
    {
		/**
		 * The secure store reports changed keys in hashed form, so each plain key name is hashed
		 * with SecurePreferences.hashPrefKey before it is compared.
		 */
		private final SharedPreferences.OnSharedPreferenceChangeListener changeListener = 
				new SharedPreferences.OnSharedPreferenceChangeListener() {

					@Override
					public void onSharedPreferenceChanged(SharedPreferences arg0,
							String key) {
						if(key.equals(SecurePreferences.hashPrefKey(getString(R.string.intervalPref)))) {
							updateIntervalPref( securePrefs);
						}
						if(key.equals(SecurePreferences.hashPrefKey(getString(R.string.baseURLPref)))) {
							updateBaseUrlPref(securePrefs);
						}
						if(key.equals(SecurePreferences.hashPrefKey(getString(R.string.selectURLPref)))) {
							updateSelectUrlPref(securePrefs);
						}
						if(key.equals(SecurePreferences.hashPrefKey(getString(R.string.scannerNamePref)))) {
							updateScannerNamePref(securePrefs);
						}
						if(key.equals(SecurePreferences.hashPrefKey(getString(R.string.refreshRouteIntervalPref)))) {
							updateRefreshRoutePrefSummary(securePrefs);
						} 
						
					}
					

				};
				
		/**
		 * Set in onCreate before the listener is registered; each update method is passed this
		 * same store.
		 */
		private SecurePreferences securePrefs;
    	
	    @Override
	    public void onDestroy(){
	    	super.onDestroy();
	    	((DrareTorApp) getActivity().getApplication()).getSharedPrefrences().unregisterOnSharedPreferenceChangeListener(changeListener);
	    }
	    
        @Override
        public void onCreate(final Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
        	// The cast expects DrareTorApp.getSharedPreferences to return a SecurePreferences
        	// instance; any other type throws ClassCastException here.
        	securePrefs = (SecurePreferences) DrareTorApp.getSharedPreferences(getActivity());

            addPreferencesFromResource(R.xml.old_preferences);
            PreferenceManager p = getPreferenceManager();
            
          //swap the secure preferences in as the preference manager's backing store
          try {
            // Reflection overwrites the manager's private store and editor fields with
            // securePrefs, so preferences inflated from the XML persist to the encrypted store. It
            // relies on these field names existing in the platform class; if they don't, the
            // exception is only printed and the widgets keep the default store.
            Field mSharedPreferencesField = p.getClass().getDeclaredField("mSharedPreferences");
            mSharedPreferencesField.setAccessible(true);
            mSharedPreferencesField.set(p, securePrefs);
        
            Field mEditorField = p.getClass().getDeclaredField("mEditor");
            mEditorField.setAccessible(true);
            mEditorField.set(p, securePrefs.edit());
            } catch (Exception e) {
            	e.printStackTrace();
            }
           
            
	        securePrefs.registerOnSharedPreferenceChangeListener(changeListener);
	        final String packageName = getActivity().getPackageName();
            Preference myPref = findPreference(getString(R.string.clearApplicationData));
            myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					
					new AlertDialog.Builder(getActivity())
						.setTitle(getString(R.string.warning))
						.setMessage(getString(R.string.deleteAllData))
						.setCancelable(true)
						.setNegativeButton(getString(R.string.cancelBtnLabel),
								   new DialogInterface.OnClickListener() {
					               public void onClick(DialogInterface dialog, int id) {
					               }
					        })
						.setPositiveButton(getString(R.string.clear), new DialogInterface.OnClickListener() {
		                       public void onClick(DialogInterface dialog, int id) {
		                    	   try {
		                    		   // Runs the package manager's clear command for this app as
		                    		   // a separate process, which erases the app's data; a
		                    		   // failure to start the process is only logged.
		                    		   Runtime.getRuntime().exec("pm clear "+packageName);
		                    		   } catch (Exception e) {
		                    		       Log.e(TAG, "runtime error when clearing extra driver");
		                    		   }
		                       }
						}).create().show();
					
					// Returning false leaves the click unconsumed; the confirmation dialog is
					// shown either way.
					return false;
				}
            	
            });
            
            // The saved URL list is one comma-separated string.
            String urlStr = securePrefs.getString(getString(R.string.urlListPref), SELECT_TEXT);
            ListPreference lp = (ListPreference) findPreference(getString(R.string.selectURLPref));            
            // A length of 0 or 1 disables the list; otherwise each comma-separated part becomes
            // both label and value, so "a,b" gives two choices, and a missing list gives one
            // choice holding the placeholder text.
            if(urlStr.length() == 0 || urlStr.length() == 1) {
            	lp.setEnabled(false);                                                                    
            } else { 
            	lp.setEnabled(true);
            	String[] urlArray = urlStr.split(",");                                                           
            	lp.setEntries(urlArray);                                                                 
            	lp.setEntryValues(urlArray);  
            }
            
            //setup scanner names
            ListPreference scanLP = (ListPreference) findPreference(getString(R.string.scannerNamePref));
            scanLP.setEntries(ScannerModule.getScannerModuleEntries());                                                                 
            scanLP.setEntryValues(ScannerModule.getScannerModuleValues());  
            //setup initial this scanner name
            ListPreference thisScanLP = (ListPreference) findPreference(getString(R.string.scannerNamePref));
            // The stored scanner value is an index into the entries, e.g. "1" with three entries
            // selects and shows the second; an index at or past the length is ignored, and a
            // non-numeric value makes parseInt throw NumberFormatException.
            String thisScanPrefValue = securePrefs.getString(getString(R.string.scannerNamePref), "");
        	if(!thisScanPrefValue.isEmpty()){
        		int  thisScanPrefIdx = Integer.parseInt(thisScanPrefValue);
        		CharSequence[] entries = thisScanLP.getEntries();
        		if(thisScanPrefIdx < entries.length ) {
        			thisScanLP.setValueIndex(thisScanPrefIdx);
        			thisScanLP.setSummary(entries[thisScanPrefIdx]);
        		}
        	}
            
            EditTextPreference baseUrlText = (EditTextPreference) findPreference(getString(R.string.baseURLPref));
            // Seeds the base URL text and summary from the stored value.
            bindPreferenceSummaryToValue(baseUrlText);
            ListPreference refreshLP = (ListPreference) findPreference(getString(R.string.refreshRouteIntervalPref));
            // Defaults the refresh interval to "60", then shows that value's entry label as the
            // summary.
            refreshLP.setValue(securePrefs.getString(getString(R.string.refreshRouteIntervalPref),"60"));
            updateRefreshRoutePrefSummary(securePrefs);
            CheckBoxPreference scanCB = (CheckBoxPreference) findPreference(getString(R.string.scanAutomaticallyNamePref));
            scanCB.setChecked(securePrefs.getBoolean(getString(R.string.scanAutomaticallyNamePref), false));
            scanCB.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					Editor editor = preference.getEditor();
					editor.putBoolean(getString(R.string.scanAutomaticallyNamePref), true);
					editor.commit();
					return true;
				}
			});
            
            scanCB = (CheckBoxPreference) findPreference(getString(R.string.speakMessagesPref));
            scanCB.setChecked(securePrefs.getBoolean(getString(R.string.speakMessagesPref), true));
            scanCB.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					Editor editor = preference.getEditor();
					editor.putBoolean(getString(R.string.speakMessagesPref), true);
					editor.commit();
					return true;
				}
			});
            
            CheckBoxPreference unknownPref = (CheckBoxPreference) findPreference(getString(R.string.warnOfUnknownScansPref));
            unknownPref.setChecked(securePrefs.getBoolean(getString(R.string.warnOfUnknownScansPref), false));
            // set the default checkbox for navigate with address
            CheckBoxPreference navigateWithAddress = (CheckBoxPreference) findPreference(getString(R.string.navigateWithAddressPref));
            navigateWithAddress.setChecked(securePrefs.getBoolean(getString(R.string.navigateWithAddressPref), false));
        	//set the setting to system for intent navigation for a default.
            ListPreference navApp = (ListPreference)findPreference(getString(R.string.navAppPref));
            // SYSTEM is the navigation app used when none is stored.
            navApp.setValue(securePrefs.getString(getString(R.string.navAppPref), "SYSTEM"));
            
            CheckBoxPreference apiLevelSupportsDozePref = (CheckBoxPreference)
                    findPreference(getString(R.string.prevent_doze_key));

            apiLevelSupportsDozePref.setChecked(securePrefs.getBoolean(getString(R.string.prevent_doze_key), false));
            apiLevelSupportsDozePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Editor editor = preference.getEditor();
                    // Stores the new checked state through the preference's editor; returning true
                    // also lets the checkbox update.
                    editor.putBoolean(getString(R.string.prevent_doze_key), (boolean) newValue);
                    editor.commit();
                    return true;
                }
            });

        }
        private void updateRefreshRoutePrefSummary(final SharedPreferences securePrefs) {
            ListPreference lp = (ListPreference) findPreference(getString(R.string.refreshRouteIntervalPref));
            // getEntry gives the label paired with the current value, or null when the value
            // matches no entry.
            lp.setSummary(lp.getEntry());
		}
		//Event handler for defaulting the interval preference in the event that its blank value persists into the prefs file.
        private void updateIntervalPref(final SharedPreferences securePrefs) {
            String interval = securePrefs.getString(getString(R.string.intervalPref), "");
            // A blank interval is replaced by the application's default and written back; that
            // write fires the listener for the same key again, but the value is then non-empty, so
            // nothing more is written.
            if(interval.equals("")){
            	interval = ((DrareTorApp) getActivity().getApplication()).defaultInterval();                
				Editor prefs = securePrefs.edit();
				prefs.putString(getActivity().getString(R.string.intervalPref), interval);
				prefs.commit();
            }
        }

        

		//Event updates the summary text for the scanner name preference.
        private void updateScannerNamePref(final SharedPreferences securePrefs) {
            String scanner = securePrefs.getString(getString(R.string.scannerNamePref), "");
			Editor prefs = securePrefs.edit();
			// The stored value must be a numeric index that is valid both for
			// ScannerModule.supportedModels() and for the list entries; e.g. "2" stores the module
			// of the third supported model under scannerModulePref and shows the third entry as
			// the summary.
			Integer m = Integer.parseInt(scanner);
			ScannerModule.ScannerModelToModule s = (ScannerModule.ScannerModelToModule) ScannerModule.supportedModels().get(m);
			prefs.putString(getString(R.string.scannerModulePref), s.getModule());			
			prefs.commit();
			ListPreference thisScanLP = (ListPreference) findPreference(getString(R.string.scannerNamePref));			
			thisScanLP.setSummary(thisScanLP.getEntries()[m]);
        }

        //Event handler for selecting a stored server URL.
        /**
         * Function loads the preference for selecting a url from server array and sets the corresponding values for
         * the base URL
         * @param securePrefs
         */
        private void updateSelectUrlPref(final SharedPreferences securePrefs) {
            String selectUrl= securePrefs.getString(getString(R.string.selectURLPref), "");
    		// Any choice other than the placeholder is copied into the base URL and its servlet
    		// part. Writing the base URL fires the listener again, which then runs
    		// updateBaseUrlPref.
    		if(!selectUrl.equals(SELECT_TEXT)) {
				Editor prefs = securePrefs.edit();
				prefs.putString(getString(R.string.baseURLPref), selectUrl);
				prefs.putString(getString(R.string.servletPref), Utilities.getServlet(selectUrl));
				prefs.commit();
				EditTextPreference editTextPref = (EditTextPreference) findPreference(getString(R.string.baseURLPref));
				editTextPref.setText(selectUrl);
			    editTextPref.setSummary(selectUrl);
    		}				
        }  
        
        /**
         * Alert the user have a message
         * @param message
         */
        private void alertUser(String message){
        	// Any exception while building or showing the dialog is swallowed, so a lookup
        	// callback that arrives late cannot crash the screen.
        	try{
	        	new AlertDialog.Builder(getActivity())
		    	.setMessage(message)
		    	.setNegativeButton("OK",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                         dialog.cancel();
		                    }
		                })
		    	.create().show();
        	} catch(Exception e) {
        	}
        }

        
        /**
         * This method handles the selection of the corresponding base url.  The handler must first resolve the exception or issue with the selected
         * value in the drop down by valdating that the corresponding servlet could be found with the base URL.
         * This is neutral of the base url included in the editText, and can be as such, but the portion of the matching servlet is very important. 
         * @param securePrefs -- needed for the url list pref, to make sure we can obtain the string value again.
         */
        private void updateBaseUrlPref(final SharedPreferences securePrefs) {
        	
        	final EditTextPreference editTextPref = (EditTextPreference) findPreference(
					getActivity().getString(R.string.baseURLPref));
            String baseUrl = securePrefs.getString(getString(R.string.baseURLPref), "");
            // The value is lower-cased and stripped of spaces before the checks, so " My Servlet "
            // becomes "myservlet".
            baseUrl = baseUrl == null ? "":baseUrl.toLowerCase();
            baseUrl = baseUrl.replaceAll(" ", "");
            
            if (baseUrl.equals("null")  || baseUrl.equals("") || (baseUrl.contains("http") && !baseUrl.contains(":8080"))) return;
            
			// The spinner stays up until the callback dismisses it.
			progress.setMessage(" Building your custom URL. ");
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.show();
					
            final SharedPreferences sharedPrefs = securePrefs;
            // The answer may come after the screen is gone (turned or left), so its strings come from
            // the activity that asked rather than from this fragment.
            final Context context = getActivity();
			final LookupURLTask.Callback callback = new LookupURLTask.Callback() {
	            private SharedPreferences securePrefs = sharedPrefs;
				@Override
				public void doCallback(LookupURLDTO dto) {
					// Dismissed first, so every result path closes the spinner.
					progress.dismiss();
					// A non-empty error message clears the base URL widget and shows that message;
					// an error object or a missing URL only shows a generic message and leaves the
					// widget as it is.
					if(dto.getErrorMessage() != null && !dto.getErrorMessage().isEmpty() ) {
						editTextPref.setText("");
						editTextPref.setSummary("");//clear out
						alertUser(dto.getErrorMessage());
					}
					else if(dto.getError() != null || dto.getUrl() == null) {
						alertUser("Whoops! It looks like we couldn't find that servlet in our system. Please try again with a different servlet value.");
					} else {
						String url = dto.getUrl();
						// The resolved URL and its servlet are stored together; the base URL write
						// fires the change listener again, which re-runs updateBaseUrlPref on the
						// new value.
						Editor editor = securePrefs.edit();
						editor.putString(context.getString(R.string.baseURLPref), url);
						editor.putString(context.getString(R.string.servletPref), dto.getServlet());
						editor.commit();
						editTextPref.setText(url);
						editTextPref.setSummary(url);
						
						
						String urlStr = securePrefs.getString(context.getString(R.string.urlListPref), SELECT_TEXT);
						// The URL is appended only when the comma-separated list lacks it, e.g.
						// "a" plus "b" gives "a,b"; an empty list becomes just the URL, and a
						// missing list keeps the placeholder text as its first part.
						List<String> items = Arrays.asList(urlStr.split(","));
						
						if (!items.contains(url)){
			        		String updatedUrl =(urlStr.length()>0 ? (urlStr+","):urlStr) + url;
			        		Editor editorPref = securePrefs.edit();
			        		editorPref.putString(context.getString(R.string.urlListPref), updatedUrl);
			        		editorPref.commit();
			        		editTextPref.setText(url);

			                // The list widget is rebuilt from the updated string, enabled, and set
			                // to its first entry, which persists that entry as the selection.
			                ListPreference lp = (ListPreference) findPreference(context.getString(R.string.selectURLPref));            
			            	String[] urlArray = updatedUrl.split(",");                                                           
			            	lp.setEntries(urlArray);                                                                 
			            	lp.setEntryValues(urlArray); 
			            	lp.setEnabled(true);//activate the url list
			            	lp.setValueIndex(0);
						}
					}
				}            	
            };
            LookupURLTask task = new LookupURLTask(baseUrl, callback);
            // The lookup runs on an executor through Utilities, and its callback is the only place
            // the progress dialog is dismissed.
            Utilities.executeOnExecutor(task);
        }
        
        //Bind the preference summary text.
        private void bindPreferenceSummaryToValue(EditTextPreference text) {
            // Set the listener to watch for value changes.
        	final String value = ((DrareTorApp) getActivity().getApplication()).getSharedPrefrences().getString(text.getKey(), "");
        	// Reads the value by the widget's key through the application's preference accessor
        	// and, when non-empty, copies it into both the stored text and the visible edit field.
        	text.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);
        	if(!value.equals("")) {
        		text.setText(value);
        		text.getEditText().setText(value);
        	}
            // Trigger the listener immediately with the preference's
            // current value.
            sBindPreferenceSummaryToValueListener.onPreferenceChange(text, value);
        }
        
        /**
         * Shared static listener. An empty value returns early and leaves the summary unchanged; a
         * list preference shows the label at the value's index, or an empty summary when
         * findIndexOfValue gives -1; any other preference shows the value text. It always returns
         * true, so the change is kept.
         */
        private static final Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object value) {
                String stringValue = value.toString();

                if (stringValue.isEmpty()) {
                    return true;
                }
                if (preference instanceof ListPreference) {
                    // For list preferences, look up the correct display value in
                    // the preference's 'entries' list.
                    ListPreference listPreference = (ListPreference) preference;
                    int index = listPreference.findIndexOfValue(stringValue);

                    // Set the summary to reflect the new value.
                    preference.setSummary(
                            index >= 0
                                    ? listPreference.getEntries()[index]
                                    : "");

                } else {
                    // For all other preferences, set the summary to the value's
                    // simple string representation.
                    preference.setSummary(stringValue);
                }
                return true;
            }
        };
    }

	
	   
	   
	
}
