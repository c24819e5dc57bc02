/*
 * Runs delivery scanning at a stop: each scanned or typed code is matched against the invoice
 * number of every delivery order and the part numbers of its items. A match stamps a time on the
 * order or item and in an ID-keyed map, and ticks its checkbox. When manual check-off is on,
 * toggling a checkbox sets or clears the same times. State is saved on pause and after each
 * non-empty code, and restored on resume and on activity results. A long press on the done button
 * runs verifyScans, then checkUnexpectedItems, then reportScans, which sends both maps and moves
 * on to signature capture, the finish screen or the arrived-status check.
 */
package com.draretor.scanner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TableLayout;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.Finish;
import com.draretor.driver.Login;
import com.draretor.driver.R;
import com.draretor.driver.arrived.ArrivedStatus;
import com.draretor.model.Item;
import com.draretor.model.Order;
import com.draretor.model.Stop;
import com.draretor.sigcapture.SelectSigner;
import com.draretor.sigcapture.SignatureCapture;
import com.draretor.sigcapture.SignatureDisclaimer;
import com.draretor.utilities.ScanPlaceholder;
import com.draretor.utilities.Utilities;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ScanDeliveries extends AtStopScanning {
	
	/*
	 * Delivery Scan times, in milliseconds, keyed by order ID
	 */
	private Map<Integer, Long> deliveryScanTime = new HashMap<>();
	/**
	 * Item scan times in milliseconds, keyed by item ID; restoreState replaces this whole map with
	 * the saved one, so later scans add to the restored entries.
	 */
	private Map<Integer, Long> itemDeliveryScanTime = new HashMap<>();
	
	public Stop getStop() {
		return stop;
	}
	
	public Map<Integer, Long> getItemDeliveryScanTime() {
		return itemDeliveryScanTime;
	}
	
	public Map<Integer, Long> getDeliveryScanTime() {
		return deliveryScanTime;
	}
	
	@Override
	public Map<Item, CheckBox> getItemCheckboxMap() {
		return itemCheckboxMap;
	}
	
	private Boolean deliveriesScanned;
	/**
	 * Null is read as false here and stored as false by the setter, so callers never see null.
	 */
	public Boolean getDeliveriesScanned() {
		return (deliveriesScanned == null) ? false : deliveriesScanned;
	}
	public void setDeliveriesScanned(Boolean ds) {
		deliveriesScanned = (ds == null) ? false : ds;
	}
	
	private Boolean pickupsScanned;
	public Boolean getPickupsScanned() {
		return (pickupsScanned == null) ? false : pickupsScanned;
	}
	public void setPickupsScanned(Boolean ps) {
		pickupsScanned = (ps == null) ? false : ps;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// In case this stop has no deliveries
		if (!stop.hasDelivery()) {
			// Marking deliveries as scanned makes setup add no delivery rows and makes codeScanned
			// skip order matching.
			DrareTorServer.setDeliveriesScanned(true);
		}

		setup();
		
		if (DrareTorServer.getManuallyCheckOffScans()) {
			// Select-all toggles every checkbox through updateCheckBoxes; without manual check-off
			// the control is hidden instead.
			selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					updateCheckBoxes(isChecked);
				}
			});
		} else {
			selectAllCheckBox.setVisibility(View.GONE);
		}
	}
	
	/*
	 * Sets up doneButton, for use from setup
	 */
	private void setupDoneButton() {
		// Verification needs a long press; the listener returns true so the long click counts as
		// handled.
		doneButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				verifyScans();
				return true;
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		restoreState();

		/*
		 * Restore event handlers
		 */
		for (Order o : orderCheckboxMap.keySet()) {
			// Each order checkbox gets a listener bound to its order, so manual ticks stamp or
			// clear that order's time.
			orderCheckboxMap.get(o).setOnCheckedChangeListener(
					new OnCheckChangedListener(orderCheckboxMap.get(o), o));
		}
		
		// Item checkbox listeners are attached only when part-number scanning is enabled.
		if (DrareTorServer.getScanForPartNumbers()) {
			for (Item i : itemCheckboxMap.keySet()) {
				itemCheckboxMap.get(i).setOnCheckedChangeListener(new OnItemCheckChangedListener(i));
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		saveState();
	}
	
	/*
	 * Saves the scanning state
	 */
	private void saveState() {
		// Persists the scanning state for this stop so a later restoreState can rebuild it.
		ScanningPreferencesManager.saveStateForScanDeliveries(this, stop);
	}
	
	/*
	 * Restores the saved scanning state
	 */
	private void restoreState() {
		// Any exception during restore is caught and ignored, so whatever was applied before it
		// stays in place.
		try{
			ScanDeliveriesState state = ScanningPreferencesManager.retrieveStateForDeliveries(this, stop);
			// The table is rebuilt before saved times are applied, so updateCheckmark finds the
			// checkboxes it ticks.
			setup();
			if (state != null) {
				restoreBaseState(state);
				deliveryScanTime = state.getDeliveryScanTime();
				itemDeliveryScanTime = state.getItemDeliveryScanTime();
				
				// With no saved orders the method returns early, so no saved item times are
				// applied either.
				if (state.getOrdersScanned() == null || state.getOrdersScanned().isEmpty()) return;
				
				for (ScanPlaceholder op : state.getOrdersScanned()) {

					if (op.getId() == null) continue;

					Order o = findCurrentOrder(op.getId());
					// Saved orders that are no longer on the stop are skipped.
					if (o == null) continue;
					o.setDeliveryScanTime(op.getDeliveryScanTime());
					updateCheckmark(o);
					
					// Item times are applied only with part-number scanning on and a non-empty
					// item map; orders without items are skipped.
					if (!DrareTorServer.getScanForPartNumbers() || itemDeliveryScanTime == null 
							|| itemDeliveryScanTime.isEmpty() || o.getItems() == null || o.getItems().isEmpty()) continue;

					for (int i = 0;  i < o.getItems().size(); i++) {
						Item item = o.getItems().get(i);
						if (itemDeliveryScanTime.containsKey(item.getId())) {
							item.setDeliveryScanTime(itemDeliveryScanTime.get(item.getId()));
							updateCheckmark(item);
						}
					}
				}
			}
		} catch (Exception e) {
			
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Drops references to views, the stop and both maps once the activity is gone.
		orderCheckboxMap = null;
		itemCheckboxMap = null;
		table = null;
		stop = null;
		deliveryScanTime = null;
		itemDeliveryScanTime = null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate(R.menu.scan, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The remove-unknown entry is shown only while unexpected items exist.
		menu.findItem(R.id.removeUnknownItem).setVisible(!unexpectedItems.isEmpty());
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Let the superclass handle its items first
		if (super.onOptionsItemSelected(item)) return true;
		
		switch (item.getItemId()) {
		case R.id.enterCode:
			promptForCode();
			return true;
		}
		return false;
	}
	
	@Override
	public void codeScanned(String barcode) {
		// The scanner module reduces the raw barcode to the code compared with invoice and part
		// numbers.
		String eeCode = scannerModule.extractCode(barcode);
		
		// This default is unknown and duplicate, and is kept as is when deliveries are already
		// marked scanned; otherwise it is replaced by each order's result until one is known, e.g.
		// a code matching the second of two orders gives unknown for the first, then known, and
		// the loop stops.
		ScannedItemResult result = new ScannedItemResult(eeCode, true, true, (new Date()).getTime());

		// only set if delivery order hasn't already been completed
		if (!DrareTorServer.getDeliveriesScanned()) {
			for (Order o : stop.getDeliveries()) {
				result = searchForCodeInOrder(eeCode, o);
				if (!result.getUnknown()) break;
			}
		}

		checkUnknownsAndDuplicates(result);
		
		// An empty code saves nothing.
		if (!eeCode.equals("")) {
			saveState();
		}
		
		// In automatic mode the next scan starts straight away.
		if (scannerModule.scanAutomatically()) startScan();
	}
	
	// Checks that all deliveries have been scanned
	private void verifyScans() {
		if (!allDeliveriesScanned()) {
			// Missing scans prompt a choice: continue anyway to the unexpected-item check, or OK
			// to close the dialog and keep scanning.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(
					getString(android.R.string.dialog_alert_title));
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setMessage(R.string.notAllItemsScanned);
			builder.setPositiveButton(getString(R.string.continueAnywayBtnLabel),
					new DialogInterface.OnClickListener() {
			    		public void onClick(DialogInterface dialog, int which) {
			    			checkUnexpectedItems();
			    		}
					});
			builder.setNegativeButton(getString(R.string.OK),
					new DialogInterface.OnClickListener() {
			    		public void onClick(DialogInterface dialog, int which) {}
					});
			builder.setCancelable(false);
			builder.show();
		} else {
			checkUnexpectedItems();
		}
	}
	
	/**
	 * Checks if all deliveries have been scanned
	 * @return TRUE if all deliveries were scanned. Otherwise FALSE
	 */
	private Boolean allDeliveriesScanned() {
		// An order counts as scanned when it has an invoice scan (if invoice scanning is on) and
		// every item has a scan (if part scanning is on); with both settings off this returns
		// true.
		Boolean scanned = true;
		for (Order o : stop.getDeliveries()) {
			if (DrareTorServer.getScanForInvoiceNumbers() && o.getDeliveryScanTime() == null) {
				scanned = false;
			}
			if (DrareTorServer.getScanForPartNumbers() && o.getItems() != null 
					&& !o.getItems().isEmpty()) {
				for (Item i : o.getItems()) {
					if (i.getDeliveryScanTime() == null) {
						scanned = false;
						break;
					}
				}
			}
		}
		return scanned;
	}
	
	/*
	 * Notifies user that unexpected items were scanned
	 */
	private void checkUnexpectedItems() {
		// Unexpected items only add an acknowledgement dialog; reporting follows either way.
		if (!unexpectedItems.isEmpty()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(
					getString(android.R.string.dialog_alert_title));
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setMessage(R.string.unexpectedItemsScanned);
			builder.setPositiveButton(
					getString(R.string.OK),
					new DialogInterface.OnClickListener() {
			    		public void onClick(DialogInterface dialog, int which) {
			    			reportScans();
			    		}
					});
			builder.setCancelable(false);
			builder.show();
		} else {
			reportScans();
		}
	}
	
	@Override
	void reportScans() {
		super.reportScans();
		
		// Order and item delivery times are sent; the other two arguments are null.
		DrareTorServer.reportScans(deliveryScanTime, null, itemDeliveryScanTime, null);

		// A last stop always goes to the finish screen, even with deliveries; other stops with
		// deliveries go to signature capture, and the rest go to the arrived-status check.
		if (stop.hasDelivery() && !DrareTorServer.isLastStop()) {

			Intent sigCaptureIntent;

			if (DrareTorServer.getSigCaptureEnabled()) {

				String dis = DrareTorServer.getSignatureDisclaimer();

				// A non-empty disclaimer is shown before signature capture.
				if (dis != null && !dis.equals(""))
					sigCaptureIntent = new Intent(this, SignatureDisclaimer.class);
				else
					sigCaptureIntent = new Intent(this, SignatureCapture.class);

				sigCaptureIntent.putExtra(" com.draretor.sigcapture.parameters", 
						Utilities.getSigParams(stop, 
								Long.valueOf(DrareTorServer.getUTC())));
			} else {
				sigCaptureIntent = new Intent(this, SelectSigner.class);
			}

			// The intent is also stored through Login.setLastIntent, and this activity finishes
			// after starting it.
			sigCaptureIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Login.setLastIntent(sigCaptureIntent);
			startActivity(sigCaptureIntent);
			
			finish();
		} else if (DrareTorServer.isLastStop()) {
			DrareTorServer.setEndingDeliveriesScanned(true);
			Intent finishIntent = new Intent(this, Finish.class);
			finishIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Login.setLastIntent(finishIntent);
			startActivity(finishIntent);
			
			finish();
		} else {
			ArrivedStatus.check(this);
		}
	}

	protected ScannedItemResult searchForCodeInOrder(String eeCode, Order o) {
		Boolean duplicate = false;
		Boolean scanned = false;
		// One timestamp is shared by every match in this call.
		Long scanTime = (new Date()).getTime();
		
		// Check for invoice number scan
		if (DrareTorServer.getScanForInvoiceNumbers() && !eeCode.equals("") && eeCode.equalsIgnoreCase(o.getInvoice())) {
			if (o.getDeliveryScanTime() != null) {
				duplicate = true;
			} else {
				scanned = true;
				// The order's time and the map entry hold the same value.
				o.setDeliveryScanTime(scanTime);
				deliveryScanTime.put(o.getID(), o.getDeliveryScanTime());
				updateCheckmark(o);
			}
		}
		// Only check part numbers if no new invoice scan was recorded
		if (!scanned && DrareTorServer.getScanForPartNumbers()) {
			if (o.getItems() != null && !o.getItems().isEmpty()) {
				// The loop does not stop at the first match: every unscanned item with this part
				// number is stamped, e.g. two items numbered A with one already scanned gives one
				// duplicate and one new scan, which returns known and not duplicate.
				for (Item i : o.getItems()) {
					if (eeCode.equalsIgnoreCase(i.getItemNumber())) {
						if (i.getDeliveryScanTime() != null) {
							duplicate = true;
						} else {
							scanned = true;
							i.setDeliveryScanTime(scanTime);
							itemDeliveryScanTime.put(i.getId(), i.getDeliveryScanTime());
							updateCheckmark(i);
						}
					}
				}
			}
		}
		// A duplicate only counts when nothing new was scanned
		Boolean unknown;
		// Invoice already scanned and no item matched gives known and duplicate; nothing matched
		// gives unknown and not duplicate.
		if (!scanned && duplicate) {
			unknown = false;
		} else {
			unknown = !scanned;
			duplicate = false;
		}
		
		return new ScannedItemResult(eeCode, unknown, duplicate, scanTime);
	}


	@Override
	void setup() {
		super.setup();
		setTitle(R.string.scanDeliveryBtnLabel);
		setupDoneButton();
		
		// Delivery rows are added only if deliveries are not yet flagged as scanned.
		if (stop.hasDelivery() && !DrareTorServer.getDeliveriesScanned()) {
			setupDeliveries(table);
		}
		
		// Unexpected-item rows start after all rows added so far, so this must run after
		// setupDeliveries.
		unexpectedItemsTableRow = table.getChildCount();
	}
	
	private void setupDeliveries(TableLayout table) {
		
		LayoutInflater inflater = this.getLayoutInflater();

		// Description label
		table.addView(inflater.inflate(
				R.layout.invoicelistdeliverylabel, null));
		
		// Description separator
		table.addView(inflater.inflate(
				R.layout.scan_table_separator, null));
		
		for (Order o : stop.getDeliveries()) {
			addOrderInfo(table, o, inflater);
		}
	}
	
	@Override
	protected void updateCheckmark(Order o) {
		// This only ever ticks a box, clearing its text; unticking happens through the listeners.
		CheckBox cb = orderCheckboxMap.get(o);
		if (cb != null && o.getDeliveryScanTime() != null) {
			cb.setText("");
			cb.setChecked(true);
		}
	}
	
	@Override
	protected void updateCheckmark(Item o) {
		CheckBox cb = itemCheckboxMap.get(o);
		// Unlike the order version, the item checkbox text is left unchanged.
		if (cb != null && o.getDeliveryScanTime() != null) {
			cb.setChecked(true);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) { 

		// A result code of zero, the platform's canceled result, is ignored; otherwise state is
		// restored before the scanner module handles the result, and a NullPointerException is
		// swallowed.
		if (resultCode != 0) {
			try {
				restoreState();
				scannerModule.processActivityResult(requestCode, resultCode, intent);
			 } catch (NullPointerException e) {
			 }
		}
	}
	
	private void promptForCode() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(R.string.enterCode);

		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		alert.setView(input);

		alert.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		  // Empty input is ignored; other text goes through codeScanned as if it had been scanned.
		  if (input.getText().length() > 0)
		    codeScanned(input.getText().toString());
		  }
		});

		alert.setNegativeButton(R.string.cancelBtnLabel, new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		    // Canceled.
		  }
		});

		alert.show();
	}
	

	/*
	 * Class for use with event handlers for the checkboxes
	 */
	private class OnCheckChangedListener implements CompoundButton.OnCheckedChangeListener 
	{
		public final CheckBox box;
		public final Order order;

		public OnCheckChangedListener(CheckBox box, Order order) 
		{
			this.box = box;
			this.order = order;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		{
			// Ticking stamps the current time; unticking clears the order time and removes the
			// order from both deliveryScanTime and deliveryOrdersScanned.
			if (isChecked) {
				order.setDeliveryScanTime((new Date()).getTime());
				deliveryScanTime.put(order.getID(), order.getDeliveryScanTime());
			} else {
				order.setDeliveryScanTime(null);
				deliveryScanTime.remove(order.getId());
				
				if (deliveryOrdersScanned != null) {
					deliveryOrdersScanned.remove(order.getId());
				}
				
				box.setText("");
			}
		}
	}
	
	/*
	 * Class for use with event handlers for part number scans
	 */
	private class OnItemCheckChangedListener implements CompoundButton.OnCheckedChangeListener 
	{
		private final Item item;

		public OnItemCheckChangedListener(Item item) 
		{
			this.item = item;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		{
			// Ticking reads the clock twice, so the item time and the map value can differ by a
			// millisecond.
			if (isChecked) {
				item.setDeliveryScanTime((new Date()).getTime());
				itemDeliveryScanTime.put(item.getId(), (new Date()).getTime());
			}
			else {
				item.setDeliveryScanTime(null);
				itemDeliveryScanTime.remove(item.getId());
			}
		}
	}

}
