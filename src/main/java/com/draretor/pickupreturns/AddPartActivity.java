/*
 * Runs the form for entering or editing one return part: part number, quantity, manufacturer,
 * order-by location, and a return reason with an optional description. A shared text watcher and
 * the reason spinner's listener both recompute whether Save is enabled. A pluggable scanner
 * module, chosen once and stored in shared preferences, writes scanned codes into the part number
 * field. An EDIT_PART JSON extra pre-fills the fields and switches Save to edit mode. getPart then
 * reads the current widgets back into an Item.
 */
package com.draretor.pickupreturns;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.draretor.DrareTorApp;
import com.draretor.driver.BaseActivity;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.generic.FinishButtonClickListener;
import com.draretor.model.Item;
import com.draretor.utilities.Utilities;

import ee.zenbeno.scanner.ScannerModule;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists from DrareTorServer (manufacturers, locations, return reasons) are read once in onCreate.
 * The scanner module is created in onCreate or onResume and may be torn down in onPause.
 */
public class AddPartActivity extends BaseActivity implements ScannerModule.ScannerDelegate {
	private Spinner reason;
	private EditText partNum;
	private EditText numParts;
	private AutoCompleteTextView manufacturer;
	private Spinner orderBy;
	private TextView description;
	private Button saveButton;
	private List<ReturnReason> returnReasons;
	private Map<String, Integer> locations;
	private Integer partsListSize;
	private Integer selectedIndex;
	private ScannerModule.ScannerModelToModule selectedScannerModel;
	private ScannerModule scannerModule;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_part_item);
        
        // Restore the server state before the DrareTorServer lists below are read. When the
        // scanner module is created here, onResume sees it is non-null and skips its own setup.
        if (savedInstanceState != null) {
        	DrareTorServer.restoreInstanceState(savedInstanceState, (DrareTorApp)getApplication());
        	setupScanner();
        }
        
        partNum = (EditText)findViewById(R.id.partNo);
        numParts = (EditText)findViewById(R.id.items);
        manufacturer = (AutoCompleteTextView)findViewById(R.id.manufacturer);
        orderBy = (Spinner)findViewById(R.id.orderby);
        reason = (Spinner)findViewById(R.id.reasonSpinner);
        description = (TextView)findViewById(R.id.returnDescription);
        saveButton = (Button)findViewById(R.id.savePartInfoButton);
        // The false flag marks the add-new mode; editPart swaps in a listener built with true.
        // Save starts disabled until the watcher or reason listener finds the required fields
        // filled.
        saveButton.setOnClickListener(new PartSaveButtonListener(this, false));
        saveButton.setEnabled(false);
        ((Button)findViewById(R.id.cancelPartButton)).setOnClickListener(new FinishButtonClickListener(this));
        
        ((Button)this.findViewById(R.id.scanButton)).setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				startScan();
				return true;
			}});
        
        ArrayAdapter<String> manufacturers = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, DrareTorServer.getManufactures());
        manufacturer.setAdapter(manufacturers);
        ArrayAdapter<String> orderByOptions = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, DrareTorServer.getLocationList());
        orderBy.setAdapter(orderByOptions);
        //set default dealer
        orderBy.setSelection(DrareTorServer.getLocationList().indexOf(DrareTorServer.getCurrentDealer()));
        
        // Maps location names to ids; getPart uses it to turn the chosen order-by name into an id.
        locations = DrareTorServer.getLocations();
        
        returnReasons = DrareTorServer.getReturnReasons();
        // Without reasons, both the label and the spinner are hidden, so getSelectedItem later
        // returns null and the description is never required.
        if (null != returnReasons) {
        	ArrayAdapter<ReturnReason> reasons = new ArrayAdapter<ReturnReason>(this, android.R.layout.simple_spinner_item, returnReasons);
        	reasons.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        	reason.setAdapter(reasons);
        	
        	reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					if (null != description && null != returnReasons) {
						// A reason that prompts for a description shows the field and makes it
						// mandatory. That is why Save is re-evaluated here, not only when text
						// changes.
						if (returnReasons.get(position).getPromptForDesc()) {
							description.setVisibility(View.VISIBLE);
						}
						else {
							description.setVisibility(View.GONE);
						}
						saveButton.setEnabled(partNum.getText().length() > 0
								&& numParts.getText().length() > 0
								&& (!returnReasons.get(position).getPromptForDesc()
								|| description.getText().length() > 0));
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					if (null != description) {
						description.setVisibility(View.GONE);
					}
				}});
        } else {
			findViewById(R.id.selectReason).setVisibility(View.GONE);
			reason.setVisibility(View.GONE);
        }
        
        TextWatcher watcher = new TextWatcher () {

			@Override
			public void afterTextChanged(Editable s) {
				ReturnReason rr = (ReturnReason)reason.getSelectedItem();
				
				// For example, part "A1", quantity "1" and a reason needing a description leave
				// Save disabled until the description has at least one character.
				boolean isSaveEnabled = partNum.getText().length() > 0 // part number must be populated
						&& numParts.getText().length() > 0 && // number of parts must be populated
						(rr == null ||  !rr.getPromptForDesc() || // return reason does not require a description
						 description.getText().length() > 0); // return reason requires description and description not empty
				
				saveButton.setEnabled(isSaveEnabled);
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {	
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {	
			}};
			
			partNum.addTextChangedListener(watcher);
			numParts.addTextChangedListener(watcher);
			// Set after the watcher is attached so the quantity default of 1 runs through the same
			// enable check.
			numParts.setText("1");
		    description.addTextChangedListener(watcher);
			
			Intent intent = getIntent();
			// The count of parts already listed, defaulting to 0, so a new part gets ordinal 1 in
			// getPart.
			partsListSize = intent.getIntExtra("PARTS_LIST_SIZE", 0); 
			String editPart = intent.getStringExtra("EDIT_PART");
			// If the JSON cannot be parsed, the form stays a blank add form with the new-part Save
			// listener.
			if (null != editPart) {
				JSONObject jsonPart;
				try {
					jsonPart = new JSONObject(editPart);
					Item part = new Item(jsonPart);
					editPart(part);
				} catch (JSONException e) {
					// Problem with part json in intent
				}
				
			}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Covers both a first start with no saved state and a return after onPause shut a
    	// broadcast-based module down.
    	if (null == scannerModule) {
    		setupScanner();
    	}
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Only modules that use broadcast intents are shut down and dropped here, so onResume
    	// rebuilds them. Other modules keep running across pauses.
    	if (null != scannerModule && scannerModule.usesBroadcastIntents()) {
    		scannerModule.shutdown();    		
    		scannerModule = null;
    	}
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.add_part_item, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.resetForm) {
			resetForm();
			return true;
		} else if (item.getItemId() == R.id.changeScannerModule) {
			promptForScanner();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as not handled, without reaching the scanner module or super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
	    	// Other keys go to the scanner first. Boolean.TRUE.equals treats a null answer as not
	    	// consumed, so the key falls through to super.
	    	if (scannerModule == null || !Boolean.TRUE.equals(scannerModule.onKeyDown(keyCode, event))) {
	    		return super.onKeyDown(keyCode, event);
	    	}
		}
		
		return true;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    	if (scannerModule == null || !Boolean.TRUE.equals(scannerModule.onKeyUp(keyCode, event))) {
    		return super.onKeyUp(keyCode, event);
    	}
		
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is forwarded to the scanner module. This relies on setupScanner
		// having created it.
		scannerModule.processActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void codeScanned(String code) {
		 // Setting the text fires the shared watcher, so a scan can enable Save.
		 partNum.setText(Utilities.stripCode(code));	        
	}	
	
	@Override
	public void reportError(String error) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(android.R.string.dialog_alert_title));
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(error);
		builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Nothing to do, dismiss dialog
			}});
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * With no stored module this only opens the chooser; the chooser's OK stores a choice and
	 * calls back here. Any module already present is destroyed before its replacement is created.
	 * An initialization error string or exception message is shown in a dialog whose OK reopens
	 * the chooser, so the user loops until a module starts.
	 */
	private void setupScanner() {
		// Initialize scanner
		String error = null;
		try {
            SharedPreferences sharedPrefs = ((DrareTorApp)getApplication()).getSharedPrefrences();
            String scannerModulePreference = sharedPrefs.getString(getString(R.string.scannerModulePref), null); 
            if (scannerModulePreference == null) {
                promptForScanner();
            } else {
            	if (scannerModule != null) {
            		scannerModule.destroy();
            		scannerModule = null;
            	}
            	scannerModule = ScannerModule.createInstance(scannerModulePreference);
            	error = scannerModule.initialize(this);
                if (error == null) {
                	Button scanButton = (Button)findViewById(R.id.scanButton);
                	if (scanButton != null) {
                    	// The module decides whether a visible scan button makes sense for it.
                    	scanButton.setVisibility(scannerModule.showScanButton() ? View.VISIBLE : View.GONE);
                    	scanButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								startScan();
							}});
                    }
                }
            }
    	} catch (Exception e) {
    		error = e.getMessage();
    	}
    	if (error != null) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setTitle(getString(android.R.string.dialog_alert_title));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage(getString(R.string.errorInitializingScannerModule) + error);
    		builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {

    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				promptForScanner();
    			}
    		});
    		builder.setCancelable(false);
    		builder.show();
    	}
	}
	
	private void promptForScanner() {
    	final List<ScannerModule.ScannerModelToModule> scannerModels = ScannerModule.supportedModels();
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	String[] scannerModelDescriptions = new String[scannerModels.size()];
    	// Each label is "brand model", or just the model when the brand is null or empty, in the
    	// same order as scannerModels so the clicked index maps back directly.
    	Integer i = 0;
    	for (ScannerModule.ScannerModelToModule m : scannerModels) {
    		if (m.getBrand() != null && m.getBrand().length() > 0) {
    			scannerModelDescriptions[i] = m.getBrand() + " ";
    		} else {
    			scannerModelDescriptions[i] = "";
    		}
    		scannerModelDescriptions[i] = scannerModelDescriptions[i] + m.getModel();
    		++i;
    	}
		builder.setTitle(R.string.selectScanner);
		builder.setSingleChoiceItems(scannerModelDescriptions, -1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedIndex = which;
				selectedScannerModel = scannerModels.get(selectedIndex);
				((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
			}});
		builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				setScannerModulePreference();
			}});
		
		AlertDialog dialog = builder.create();
		dialog.show();
		// OK can only be disabled after show(), because the dialog's buttons exist only from then
		// on. A list selection enables it, so OK always has a chosen model.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }
	
	/**
	 * Stores the chosen model's module and the list index as a string. commit() writes
	 * synchronously, so setupScanner reads the new preference immediately.
	 */
	private void setScannerModulePreference() {
		SharedPreferences.Editor preferences = ((DrareTorApp)getApplication()).getSharedPrefrences().edit();
        preferences.putString(getString(R.string.scannerModulePref), selectedScannerModel.getModule());
        preferences.putString(getString(R.string.scannerNamePref), selectedIndex.toString());
        preferences.commit();
        
        setupScanner();
	}
	
	private void startScan() {
		if (scannerModule != null) {
			scannerModule.startScan();
		}
	}
	
	/**
	 * Only part number, quantity and manufacturer are reset; reason, description and order-by keep
	 * their selections.
	 */
	private void resetForm() {
		partNum.setText("");
		partNum.requestFocus();
		numParts.setText("1");
		manufacturer.setText("");
	}
	
	/**
	 * Builds a new Item from the widgets. Quantity is parsed from text, and the ordinal is one
	 * past partsListSize, e.g. 3 listed parts give ordinal 4.
	 */
	public Item getPart() {
		Item part = new Item();
		part.setItemNumber(partNum.getText().toString());
		part.setQuantity(Integer.parseInt(numParts.getText().toString()));
		part.setOrdinal(partsListSize + 1);
		part.setLineCode(manufacturer.getText().toString());
		
		if (null != returnReasons && !returnReasons.isEmpty()) {
			setReturnReason(part);
			
			// The description comes from the selected reason's toString. "Other" or "Other:"
			// becomes "Other: " followed by the typed text, an empty label becomes "RETURN", and
			// any other label is used as is.
			String desc = returnReasons.get(getReasonPosition(part.getReturnReasonId())).toString();
			if (desc.equals("Other:") || desc.equals("Other")) {
				desc = "Other: " + part.getReturnReason();
			} else if (desc.equals("")) {
				desc = "RETURN";
			}
				
			part.setDescription(desc);
		}
		
		if (null != locations && !locations.isEmpty()) {
			String name = (String)orderBy.getSelectedItem();
			if (null != name) {
				part.setOrderByName(name);
				// The id is looked up by the selected display name in the locations map.
				part.setOrderById(locations.get(name));
			}
		}
		
		return part;
	}
	
	private void editPart(Item part) {
		partNum.setText(part.getItemNumber());
		if (null != part.getQuantity()) {
			numParts.setText(part.getQuantity().toString());
		}
		manufacturer.setText(part.getLineCode());
		
		if (null != part.getOrderByName()) {
			List<String> orderByOptions = DrareTorServer.getLocationList();
			orderBy.setSelection(orderByOptions.indexOf(part.getOrderByName()));
		}
		
		// An id not found in the list falls back to position 0, the first reason.
		reason.setSelection(getReasonPosition(part.getReturnReasonId()).intValue());
		description.setText(part.getReturnReason());
		
		// Change the save button to get the new updated values
		saveButton.setText(R.string.saveBtnLabel);
		saveButton.setOnClickListener(new PartSaveButtonListener(this, true));
	}
	
	private void setReturnReason(Item part) {
		ReturnReason rr = (ReturnReason)reason.getSelectedItem();
		
		if (null != rr) {
			part.setReturnReasonId(rr.getId());
			
			String returnDescription = null;
			// Free text is kept only when the reason asks for it; otherwise the stored description
			// is null even if the hidden field has text.
			if (rr.getPromptForDesc()) {
				returnDescription = description.getText().toString();
			}
			
			part.setReturnReason(returnDescription);
		}
	}

    /**
     * Linear search by id. Returns 0 when the list is null, empty, or has no match, including a
     * null reasonId, so callers always get a valid-looking index.
     */
    private Integer getReasonPosition(Long reasonId) {

	     Integer pos = 0;
	     if (null != returnReasons && !returnReasons.isEmpty()) { 
	    	 for (int i = 0; i < returnReasons.size(); i++) {
	    		 if (returnReasons.get(i).getId().equals(reasonId)) {
	    			 pos = i;
	    			 break;
	    		 }
	    	 }
	    }
    
    	return pos;
    }
}
