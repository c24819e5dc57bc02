/*
 * Runs an Android screen where a driver builds a list of delivery destinations by typing or
 * looking up customer details and scanning tracking numbers, then asks the server to create a
 * route from that list. onCreate wires the form fields, watchers and buttons, then restores the
 * list saved as a JSON array in encrypted preferences whose file name includes the last pin.
 * addAddress and editAddressInfo change the shared destinations list, refresh the adapter and call
 * save. A pluggable scanner module, built in setupScanner, feeds codeScanned, which appends codes
 * to the tracking-number field. createRoute sends the list and, on success, clears the stored list
 * and closes the screen.
 */
package com.draretor.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.TwoLineListItem;

import com.draretor.DrareTorApp;
import com.draretor.dto.extra.DestInfo;
import com.draretor.scanner.PromptForScanner;
import com.draretor.task.DownloadRouteManager;
import com.draretor.task.LookupDestinationManager;
import com.draretor.utilities.ScanToBuildArrayAdapterOLD;
import com.draretor.utilities.Utilities;
import com.securepreferences.SecurePreferences;

import ee.zenbeno.scanner.ScannerModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/**
 * Acts as the scanner module's delegate: scanned codes arrive through codeScanned and scanner
 * errors through reportError.
 */
public class EnterDestinationsAndCreateRoute extends Activity implements ScannerModule.ScannerDelegate {
    /**
     * Used both as the key of the stored JSON string and as the prefix of the preferences file
     * name, which also gets the last pin appended, so each pin has its own saved list.
     */
    private static final String ACTIVITY_KEY = "EnterDestinationsAndCreateRoutePREFKEY";
    /**
     * The adapter is built over this same list, so every change must be followed by
     * notifyDataSetChanged; addAddress sorts it, while load and edits keep the existing order.
     */
    private List<DestInfo> destinations;
    private ScanToBuildArrayAdapterOLD adapter;
    private EditText name, address, city, state, zip, items, trackingNumbers;
    
    /**
     * Shared by the lookup and route-creation progress; whichever was shown last is the one
     * dismissed in onDestroy.
     */
    private ProgressDialog progressDialog;
    
    /**
     * Null until setupScanner succeeds; onPause sets it back to null for broadcast-based modules
     * so onResume builds a fresh one.
     */
    private ScannerModule scannerModule;
    
    /**
     * Its done callback, given below, reruns setupScanner once the user has picked a scanner.
     */
    private PromptForScanner pfs;

    private Button
	   addAddress,
	   createRouteButton,
	   lookupButton;
    
    /** Keep track of the id of the customer data */
    private Integer id;
    
    /**
     * Called when the activity is first created. 
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_destinations);

    	name = (EditText) findViewById(R.id.name);
    	address = (EditText) findViewById(R.id.address);
    	city = (EditText) findViewById(R.id.city);
    	state = (EditText) findViewById(R.id.state);
    	zip = (EditText) findViewById(R.id.zip);
    	items = (EditText) findViewById(R.id.items);
    	trackingNumbers = (EditText) findViewById(R.id.trackingNumbers);

        ListView list = (ListView) findViewById(R.id.addressList);
        destinations = new ArrayList<DestInfo>();
        // The adapter holds the destinations list itself rather than a copy of it, which is why
        // later code only calls notifyDataSetChanged after changing the list.
        adapter = new ScanToBuildArrayAdapterOLD(this, destinations, true);
        
        pfs = new PromptForScanner(this, new DrareTorApp.DoneCallback(){
        	public void Done(){
        		setupScanner();
        	}
		});
        
        list.setAdapter(adapter);
        list.setSelection(0);
        // Long pressing an item loads it into the form for editing
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
				// Returning false leaves the long press unconsumed by this listener.
				editAddressInfo(destinations.get(myItemInt));
				return false;
			}
        });

        lookupButton = (Button) findViewById(R.id.lookupButton);
        lookupButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               lookupDestination();
            }
         });
        // Stays disabled until the name reaches three characters, as enforced by the second name
        // watcher.
        lookupButton.setEnabled(false);

        // When these fields are filled out, enable the add address button
        TextWatcher watcher =
           new TextWatcher() {
              public void afterTextChanged(Editable s) {
                 // All six of name, address, city, state, zip and items must be non-empty;
                 // tracking numbers are optional.
                 addAddress.setEnabled(name.getText().length() > 0 && address.getText().length() > 0 &&
                                       city.getText().length() > 0 && state.getText().length() > 0 &&
                                       zip.getText().length() > 0 && items.getText().length() > 0);
              }
              public void beforeTextChanged(CharSequence s, int start, int count, int after) {
              }
              public void onTextChanged(CharSequence s, int start, int before, int count) {
              }
           };

        // enable the lookupButton only if there are at least 3 characters in the name field
        name.addTextChangedListener(watcher);
        name.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
               // Re-evaluated on every name change, so deleting down to two characters disables
               // the lookup again.
               lookupButton.setEnabled(name.getText().length() >= 3);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
         });
        
        // Check the name against the existing name list when it loses focus.  If name matches an existing name,
        // promt the user to edit that or create a new one with that same name.
        name.setOnFocusChangeListener(checkIfNameAlreadyUsed);

        address.addTextChangedListener(watcher);
        city.addTextChangedListener(watcher);
        state.addTextChangedListener(watcher);
        zip.addTextChangedListener(watcher);
        // Items is preset before the shared watcher is attached; that watcher uses the add button,
        // which is only looked up a few lines later, so firing it here would hit a null field.
        items.setText("1");
        items.addTextChangedListener(watcher);

        addAddress = (Button) findViewById(R.id.addAddressButton);
        addAddress.setOnClickListener(addAddressListener);
        addAddress.setEnabled(false);

        Button scanButton = (Button) findViewById(R.id.scanButton);
        // Only a long press is bound here; a normal click listener is attached in setupScanner
        // once a module initializes without error.
        scanButton.setOnLongClickListener(new View.OnLongClickListener() {
           public boolean onLongClick(View v) {
              startScan();
              return true;
           }
        });
        
        createRouteButton = (Button) findViewById(R.id.createRouteButton);
        // Route creation is bound to a long press only; a short tap on this button has no
        // listener.
        createRouteButton.setOnLongClickListener(new View.OnLongClickListener() {
           public boolean onLongClick(View v) {
              createRoute();
              return true;
           }
        });
        // The Done button is only enabled if an item has been added to the destinations list.
        createRouteButton.setEnabled(false);
        
        // The saved list is loaded before the adapter refresh, and a non-empty restored list
        // enables route creation straight away.
        load();
        adapter.notifyDataSetChanged();
        if(!destinations.isEmpty()){
        	createRouteButton.setEnabled(true);
        }
    }
    
    @Override
	protected void onResume() {
		super.onResume();
        // Covers both the first start and a return after onPause discarded a broadcast-based
        // module.
        if(scannerModule==null){
        	setupScanner();
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only modules that use broadcast intents are shut down on pause; other modules stay alive
		// while the activity is paused.
		if(scannerModule!=null && scannerModule.usesBroadcastIntents()){
			scannerModule.shutdown();
			scannerModule = null;
		}
	}

	/**
     * Load the saved manual destinations, if any.
     */
    private void load() {
			try {
				SecurePreferences prefs;
				// Any failure here, such as a wrong password or bad JSON, is swallowed; entries
				// parsed before the failing one stay in the list.
				prefs = new SecurePreferences(getApplicationContext(), DrareTorApp.getEncryptionPassword(this), ACTIVITY_KEY+DrareTorServer.getLastPin());
		    	// The default of an empty JSON array makes a first run load nothing without
		    	// raising an error.
		    	String dests = prefs.getString(ACTIVITY_KEY, "[]");
				JSONArray jsonDestList = new JSONArray(dests);
				for (int i=0; i<jsonDestList.length();i++){
					DestInfo dest = new DestInfo(jsonDestList.getJSONObject(i));
					destinations.add(dest);
				}
			} catch (Exception e) {
				// Just don't load the destinations
			}
    }
        
    /**
     * Clear the ListView and the saved array of destinations.
     */
    private void clear() {
   		// Also calls save with the empty list, so the stored copy is wiped as well as the screen.
   		destinations.clear();
   		adapter.notifyDataSetChanged();
   		createRouteButton.setEnabled(false);
   		save();
    }

    /**
     * Save the current destinations into encrypted preferences.
     */
    private void save() {
    	// The list is only null before onCreate assigns it.
    	if(destinations==null){
    		return;
    	}
     	SharedPreferences prefs = new SecurePreferences(getApplicationContext(), DrareTorApp.getEncryptionPassword(this), ACTIVITY_KEY+DrareTorServer.getLastPin());
     	SharedPreferences.Editor edit = prefs.edit();
     	try {
     		JSONArray dests = new JSONArray();
     		for(DestInfo di: destinations){
     			// The whole list is rewritten on each save; if building the JSON fails, commit is
     			// skipped and the previously stored copy stays.
     			dests.put(di.buildJSONObj());
     		}
     	    edit.putString(ACTIVITY_KEY, dests.toString());
     	    edit.commit();
     	} catch (Exception e) {
     	}
    }

    /**
     * Handle the down event. If a scanner module is active send the down event to it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	//No scanners should be listening for the BACK button event
       if (keyCode==KeyEvent.KEYCODE_BACK) {
            // Back is handed neither to the scanner module nor to the superclass here.
            return false;
       }
       // Comparing with Boolean.TRUE treats a null answer from the module the same as false.
       if (scannerModule!=null && Boolean.TRUE.equals(scannerModule.onKeyDown(keyCode, event))) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handle the up event. If a scanner module is active send the up event to it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (scannerModule!=null && Boolean.TRUE.equals(scannerModule.onKeyUp(keyCode, event))) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       super.onCreateOptionsMenu(menu);
       MenuInflater inflater = getMenuInflater();
       inflater.inflate(R.menu.cancel_enter_destinations, menu);
       // The inflated menu may contain a reportReturns entry; it is hidden on this screen, and the
       // null check allows a menu without it.
       MenuItem mi = menu.findItem(R.id.reportReturns);
       if(mi!=null){
    	   mi.setVisible(false);
       }
       return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       if (item.getItemId() == R.id.cancelEnterDestinations) {
          // Cancelling only finishes the activity after confirmation; the saved list is not
          // cleared, so it is reloaded the next time this screen opens.
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setMessage(R.string.cancelEnteringDestinations);
          builder.setPositiveButton(R.string.cancelEnteringDestinationsBtnLabel,
                                    new DialogInterface.OnClickListener() {
                                       public void onClick(DialogInterface dialog, int whichButton) {
                                          getActivity().finish();
                                       }
                                    });
          builder.setNegativeButton(R.string.continueEnteringDestinationsBtnLabel, null);
          builder.show();
          return true;
       } else if(item.getItemId() == R.id.resetForm){
           resetForm();
           return true;
       } else if(item.getItemId() == R.id.clearrouteenter){
           clear();
           return true;
       } else if(item.getItemId() == R.id.changeScannerModule){
    	   pfs.promptForScanner();
           return true;
       } else 
    	   return(super.onOptionsItemSelected(item));
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	// Activity results go only to the scanner module; with no module they are dropped.
    	if(scannerModule!=null){
    		scannerModule.processActivityResult(requestCode, resultCode, intent);
    	}
    }
    
	@Override
	public void codeScanned(String code) {
	      // Duplicates are matched on whole entries by wrapping both sides in commas: with text
	      // "A1,B2", code "B2" shows the duplicate toast, while code "B" is appended to give
	      // "A1,B2,B".
	      code = Utilities.stripCode(code);
		   // The duplicate test matches whole codes in the comma-separated text.
		   if(("," + trackingNumbers.getText().toString() + ",").contains("," + code + ",")){
			   Toast t = Toast.makeText(this, R.string.duplicateTrackingNumber, Toast.LENGTH_SHORT);
	           t.setGravity(Gravity.CENTER, 0, 0);
	           t.show();
		   } else if(trackingNumbers.getText().length()>0){
			   trackingNumbers.setText(trackingNumbers.getText().toString() + "," + code);
		   } else {
			   trackingNumbers.setText(code);
		   }
	}

	@Override
	public void reportError(String errMsg) {
	      // Same modal, non-cancelable alert as showErrorDialog; the OK button only closes it.
	      AlertDialog.Builder builder = new AlertDialog.Builder(this);
	      builder.setTitle(getString(android.R.string.dialog_alert_title));
	      builder.setIcon(android.R.drawable.ic_dialog_alert);
	      builder.setMessage(errMsg);
	      builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int whichButton) {
	         }
	      });
	      builder.setCancelable(false);
	      builder.show();
	}
	
	/**
	 * Reads the chosen module class name from the app preferences; with none stored the user is
	 * prompted, and that prompt's callback returns here. Any exception, for example while creating
	 * the instance, becomes the error message, and the error dialog's OK prompts for a scanner
	 * again.
	 */
	private void setupScanner(){
	      String errorMessage = null;
	      try {
	    	  SharedPreferences sp = ((DrareTorApp) getApplication()).getSharedPrefrences();
		      String className = sp.getString(getString(R.string.scannerModulePref), null);
		      if(className==null)
		    	  pfs.promptForScanner();
		      else {
		    	  // The previous module is destroyed before a new one is created, so only one
		    	  // instance is held at a time.
		    	  if(scannerModule!=null){
		    		  scannerModule.destroy();
		    		  scannerModule = null;
		    	  }
		    	  scannerModule = ScannerModule.createInstance(className);
			    	// initialize returns null on success or an error text; only on success is the
			    	// scan button shown or hidden according to the module and given a click
			    	// listener.
			    	errorMessage = scannerModule.initialize(this);
			    	if(errorMessage==null){
			    		Button scanButton = (Button) this.findViewById(R.id.scanButton);
			    		if(scanButton!=null)
			    			scanButton.setVisibility(scannerModule.showScanButton() ? Button.VISIBLE  : Button.GONE);
			    		if(scanButton!=null)
			    			scanButton.setOnClickListener(new View.OnClickListener() {
			                    public void onClick(View v) {
			                    	startScan();
			                    }
			                 });
			    	}
		      }
	      } catch (Exception e) {
	    	  // If the exception has no message, errorMessage stays null and no dialog is shown.
	    	  errorMessage = e.getMessage();
	      }
	      if (errorMessage!=null) {
	    	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
		      builder.setTitle(getString(android.R.string.dialog_alert_title));
		      builder.setIcon(android.R.drawable.ic_dialog_alert);
		      builder.setMessage(getString(R.string.errorInitializingScannerModule) + errorMessage);
		      builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int whichButton) {
		        	 pfs.promptForScanner();
		         }
		      });
		      builder.setCancelable(false);
		      builder.show();
	      }
	}
	
	/**
	 * Does nothing when no module is set, for example after a failed setup.
	 */
	private void startScan(){
		if(scannerModule!=null)
			scannerModule.startScan();
	}
	
	/**
	 * When the Add button is pressed, add the contents of the address form elements as a client and clear the form.
	 */
	private void addAddress() {
	    // The id comes from the form state: it was set by a lookup selection, or is null after
	    // resetForm.
	    DestInfo info = new DestInfo();
	    info.setId(id);
		info.setName(name.getText().toString().trim());
		info.setAddress(address.getText().toString().trim());
		info.setCity(city.getText().toString().trim());
		info.setState(state.getText().toString().trim());
		info.setZip(zip.getText().toString().trim());
		// The add button is only enabled when items is non-empty, so parseInt gets some text here.
		info.setItems(Integer.parseInt((items.getText().toString().trim())));
		info.setTrackingNumbers(trackingNumbers.getText().toString());
		
		//Make sure items has at least as many items in it as tracking numbers
		Integer trackingNumberCount = info.getTrackingNumbers().split(",").length;
        // Raises the item count to the number of comma-separated tracking numbers: "A,B,C" with
        // items 1 gives 3. An empty field still splits into one element, so the count is then at
        // least 1.
        if (trackingNumberCount > info.getItems()) {
           info.setItems(trackingNumberCount);
        }
        
		destinations.add(info);
		// Uses DestInfo's own ordering, so the new entry may not land at the end of the list.
		Collections.sort(destinations);

		createRouteButton.setEnabled(true);
		adapter.notifyDataSetChanged();
		save();
		// Runs after save so the stored list already holds the new entry when the id and fields
		// are cleared.
		resetForm();
	}
	
	/**
	 * Bring up the address data in the form so it can be edited
	 * and change the add address button to save the edited info.
	 * @param info - The address information to be edited
	 */
	private void editAddressInfo(final DestInfo info){
		// The entry is edited in place, since the save listener below writes into this same object
		// held in the list.
		id = info.getId();
		name.setText(info.getName());
		address.setText(info.getAddress());
		city.setText(info.getCity());
		state.setText(info.getState());
		zip.setText(info.getZip());
		items.setText(info.getItems().toString());
		trackingNumbers.setText(info.getTrackingNumbers());
		
	    // Removed so leaving the name field while editing an existing entry does not prompt about
	    // that same entry's name.
	    name.setOnFocusChangeListener(null);
	    
		// The add button temporarily becomes a save button whose listener captures this entry;
		// once it runs, the original add listener, label and focus check are restored.
		addAddress.setText(R.string.saveBtnLabel);
		addAddress.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
					info.setId(id);
					info.setName(name.getText().toString().trim());
					info.setAddress(address.getText().toString().trim());
					info.setCity(city.getText().toString().trim());
					info.setState(state.getText().toString().trim());
					info.setZip(zip.getText().toString().trim());
					info.setItems(Integer.parseInt(items.getText().toString().trim()));
					info.setTrackingNumbers(trackingNumbers.getText().toString());
					
	        		//Make sure items has at least as many items in it as tracking numbers
	        		Integer trackingNumberCount = info.getTrackingNumbers().split(",").length;
	                // Same rule as in addAddress: the item count is never left below the number of
	                // tracking numbers.
	                if (trackingNumberCount > info.getItems()) {
	                   info.setItems(trackingNumberCount);
	                }
					
					addAddress.setText(R.string.addAddressButton);
					addAddress.setOnClickListener(addAddressListener);
					name.setOnFocusChangeListener(checkIfNameAlreadyUsed);
					// The list is not re-sorted after an edit, so a changed name keeps its old
					// position.
					adapter.notifyDataSetChanged();
					save();
					
					resetForm();		
			} 
		});
		save();
		enableDisableFormBasedOnClientId();
	}
	
	/**
	 * If the client data has an id, some of the info can't be edited, so make some of the fields read only.
	 */
	private void enableDisableFormBasedOnClientId(){
		// An entry with an id is locked to its looked-up name and address; only items and tracking
		// numbers stay editable, and lookup is disabled.
		name.setEnabled(id==null);
		address.setEnabled(id==null);
		city.setEnabled(id==null);
		state.setEnabled(id==null);
		zip.setEnabled(id==null);
		lookupButton.setEnabled(id==null);
		if(id!=null){
			trackingNumbers.requestFocus();
		}
	}
    
    /**
     * On button click, look up the destination and if found
     * present the user with a selection of destinations
     * to pick from.
     * 
     * Partially completes form based on selection.
     */
    private void lookupDestination() {
    		// The lookup runs through LookupDestinationManager; a null result counts as a failure,
    		// reported as a network message when no network is available and otherwise as the
    		// server's last error.
    		if (name!=null && name.getText()!=null){
	            LookupDestinationManager.getLookupDestinationManager().lookupCustomer(name.getText().toString(), false,
	                        new LookupDestinationManager.LookupDestinationCallback(){
	                            @Override
	                            public void onPreExecute() {
	                                progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.lookingUpDestination));
	                            }
	
	                            @Override
	                            public void done(List<DestInfo> suggestions) {                                    
	                                progressDialog.dismiss();
	                                    if(suggestions==null){
	                                        if(!DrareTorServer.isNetworkAvailable()){
	                                            showErrorDialog(getString(R.string.noNetworkAvailableTryAgain));
	                                        } else {
	                                            showErrorDialog(DrareTorServer.getLastErrorMessage());
	                                        }
	                                    } else {
	                                        showSuggestions(suggestions);
	                                    }
	                            }
	            });
    		}
    }
    
    /**
     * An empty result is not an error: it only shows a centered toast and opens no dialog.
     */
    private void showSuggestions(final List<DestInfo> suggestions){
    		if(suggestions==null || suggestions.size()==0){
		    	Toast toast = Toast.makeText(this.getActivity(), R.string.noMatchingDestinationsFound, Toast.LENGTH_SHORT);
		        toast.setGravity(Gravity.CENTER, 0, 0);
		        toast.show();
		    	return;
    		}
    	
    		AlertDialog.Builder builder = new AlertDialog.Builder(EnterDestinationsAndCreateRoute.this);
            builder.setTitle(R.string.selectDestination);
            // Each row shows the name with " [id N]" appended when an id exists, e.g. "Acme [id
            // 42]", and the full address on the second line.
            ArrayAdapter<DestInfo> dai = new ArrayAdapter<DestInfo>(this, android.R.layout.simple_list_item_2, android.R.id.text1, suggestions) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TwoLineListItem tlli = (TwoLineListItem)super.getView(position, convertView, parent);
                    tlli.setBackgroundColor(getResources().getColor(R.color.eebrown));
                    DestInfo dest = suggestions.get(position);
                    tlli.getText1().setText(dest.getName()+(dest.getId()==null ? "" : " [id "+dest.getId()+"]"));
                    tlli.getText1().setTextColor(Color.WHITE);
                    tlli.getText2().setText(dest.getFullAddress());
                    tlli.getText2().setTextColor(Color.WHITE);
                    return(tlli);
                };              
            };
            builder.setAdapter(dai, new DialogInterface.OnClickListener(){
               @Override
               public void onClick(DialogInterface dialog, int whichButton) {
            	   // Selecting a suggestion fills the identity and address fields and its id, but
            	   // leaves items and tracking numbers untouched.
            	   DestInfo destInfo = suggestions.get(whichButton);
                   id = destInfo.getId();
                   name.setText(destInfo.getName());
                   address.setText(destInfo.getAddress());
                   city.setText(destInfo.getCity());
                   state.setText(destInfo.getState());
                   zip.setText(destInfo.getZip());
                  
                   enableDisableFormBasedOnClientId();
               }
            });
            builder.setCancelable(true);
            builder.setNegativeButton(R.string.cancelBtnLabel, null);
            builder.create();
            builder.create().show();
    }
    
    /**
	*Check to see if the name about to be entered is already in the list of destinations.
	*If the next button is pressed or if the focus it moved to another UI element that
	*takes focus, this method is called and if a match is found any one of the
	*destinations with that name will be loaded into the form for editing if the user
	*wishes.
	*
	 */
	private void checkForDuplicateName(){
		// The trimmed name is compared exactly, case included, with stored names; only the first
		// match prompts because of the break, and "create new" just closes the dialog.
		String newName = name.getText().toString().trim();
		for(final DestInfo destToEdit : destinations){
			if(newName.equals(destToEdit.getName())){
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(destToEdit.getName()+"\n"+
								  destToEdit.getFullAddress()+"\n"+
								  getString(R.string.destNameExistsPrompt));
				dialog.setPositiveButton(R.string.editButton, new DialogInterface.OnClickListener(){
		                            @Override
		                            public void onClick(DialogInterface arg0, int arg1) {
		                            	editAddressInfo(destToEdit);
		                            }
		                        });
            	dialog.setNegativeButton(R.string.createNewButton, null);
            	dialog.show();
				break;
			}
		}
		
	}
    
    @Override
    protected void onDestroy(){
       super.onDestroy();
       // Dismissal is wrapped in a try because the dialog may already be closed.
       if (progressDialog != null) {
          try {
             progressDialog.dismiss();
          } catch (Exception e) {
          }
       }
    }

    /**
     * Create a new driver route from the selected destinations
     */      
    private void createRoute() {
    	// Three callbacks drive the route request: preExecute shows the progress dialog, execute
    	// sends the full destinations list to the server, and done receives its result. A non-null
    	// result is treated as an error text and shown, replaced by the network message when
    	// offline; null means success, so the stored list is cleared and the screen closes.
    	DownloadRouteManager.getRouteManager()
    		.downloadRoute(
        			//Pass this as the pre-execute so it can bring up a progress dialog
        			new DownloadRouteManager.PreExecute(){
        	            @Override
        	            public void preExecute() {
        	               progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.buildingRoute));
        	            }
        			},
    	
					new DownloadRouteManager.AsyncPreExecute(){
		    			@Override
		    			public String execute() {
		    				String createRouteFromDestinations = DrareTorServer.createRouteFromDestinations(destinations);
		    				return createRouteFromDestinations;
		    			}
    			},
				new DownloadRouteManager.DownLoadRouteCallBack(){
    				@Override
					public void done(String downloadRoute) {                                    
    					try{
    						progressDialog.dismiss();
    					} catch (Exception e){
    					}
    					if(downloadRoute!=null){
    	                    if(!DrareTorServer.isNetworkAvailable()){
    	                    	showErrorDialog(getString(R.string.noNetworkAvailableTryAgain));
    	                    } else {
    	                    	showErrorDialog(downloadRoute);
    	                    }
    					} else {
    						clear();
        					getActivity().finish();
    					}
    				}
    	        }
    	);
    }
    
    /**
     * Reset the form for entering new data. City, state and zip are kept.
     */
    private void resetForm(){
		//Reset the form to allow for a new destination entry
		id = null;
		// id is cleared first so the re-enabled fields accept the new entry; city, state and zip
		// keep their text for the next destination.
		enableDisableFormBasedOnClientId();
		name.setText("");
		address.setText("");
		trackingNumbers.setText("");
		// Items returns to its default of 1; clearing the name also re-runs the watchers, which
		// disable the add button again.
		items.setText("1");
		name.requestFocus();
    }
    

    /**
     * Kept in a field so editAddressInfo can put it back after a save.
     */
    private final View.OnClickListener addAddressListener = new View.OnClickListener() {
            public void onClick(View v) {
        	 addAddress();
            }
          };
    
          /**
           * Kept in a field so it can be removed while an entry is being edited and restored
           * afterwards; it checks for a duplicate name when the name field loses focus.
           */
          private final View.OnFocusChangeListener checkIfNameAlreadyUsed = new View.OnFocusChangeListener() {
	       	      @Override
	       	      public void onFocusChange(View v, boolean hasFocus) {
	       	    	  if(!hasFocus){
	       	    		  checkForDuplicateName();
	       	    	  }
	       	      }
             };
    
    
    /**
     * Modal alert with a single OK button that only closes it.
     */
    private void showErrorDialog(String errMsg){
	      AlertDialog.Builder builder = new AlertDialog.Builder(EnterDestinationsAndCreateRoute.this);
	      builder.setTitle(getString(android.R.string.dialog_alert_title));
	      builder.setIcon(android.R.drawable.ic_dialog_alert);
	      builder.setMessage(errMsg);
	      builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int whichButton) {
	         }
	      });
	      builder.setCancelable(false);
	      builder.show();
    }

    /**
     * Lets the anonymous callbacks reach the activity, where this would refer to the callback
     * object.
     */
    private Activity getActivity() {
       return this;
    }

}
