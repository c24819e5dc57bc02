/*
 * Lets the driver scan codes at a pickup stop and checks each code against the stop's pickup
 * orders and their items. A code from the scanner or from the typed-code prompt goes to
 * codeScanned. codeScanned asks searchForCodeInOrder about each order until one recognizes the
 * code, and that method stamps the scan time on the order or item and in pickupScanTime or
 * itemPickupScanTime, keyed by ID. Progress is saved in onPause and after non-empty scans, and
 * restoreState reapplies it in onResume. A long press on the done button runs verifyScans, then
 * checkUnexpectedItems, then reportScans, which sends the maps and opens the next screen.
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
import com.draretor.driver.Login;
import com.draretor.driver.R;
import com.draretor.driver.arrived.ArrivedStatus;
import com.draretor.model.Item;
import com.draretor.model.Order;
import com.draretor.rewrite.ArrivedHelper;
import com.draretor.sigcapture.SelectSigner;
import com.draretor.sigcapture.SignatureCapture;
import com.draretor.sigcapture.SignatureDisclaimer;
import com.draretor.utilities.ArrivedUtilities;
import com.draretor.utilities.ScanPlaceholder;
import com.draretor.utilities.Utilities;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ScanPickups is designed to scan items and compare them to the orders associated with a pickup stop.
 */
public class ScanPickups extends AtStopScanning {

    //Time scanned for invoices, using invoice ID as a key
    private Map<Integer,Long> pickupScanTime = new HashMap<Integer, Long>();

    /**
     * Time each item was pickup-scanned or checked off, keyed by item ID; reportScans sends it to
     * the server alongside pickupScanTime.
     */
    private Map<Integer,Long> itemPickupScanTime = new HashMap<Integer, Long>();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // When this stop has not been arrived at but deliveries were already scanned, pickups are
	    // scanned for the previous stop instead, except on the first stop or while starting the
	    // route; stop must be switched before setup builds the table from it.
	    if(!stop.hasArrived() && DrareTorServer.getDeliveriesScanned()) {
	        if(!DrareTorServer.isFirstStop() && !DrareTorServer.startingRoute()) {
	            stop = DrareTorServer.getPreviousStop();
	        }
        }
	    setup();

        // With manual check-off enabled, the select-all box passes its state to updateCheckBoxes;
        // otherwise it is hidden.
        if(DrareTorServer.getManuallyCheckOffScans()) {
		    selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateCheckBoxes(isChecked);
                }
            });
        } else {
            selectAllCheckBox.setVisibility(View.GONE);
        }
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are attached only for the enabled scan modes, and only after restoreState has
        // rebuilt the table and set the restored checkmarks.
        restoreState();
        if(DrareTorServer.getScanForInvoiceNumbers()) {
            for (Order order : orderCheckboxMap.keySet()) {
                orderCheckboxMap.get(order).setOnCheckedChangeListener(new OnCheckChangedListener(orderCheckboxMap.get(order), order));
            }
        }
        if(DrareTorServer.getScanForPartNumbers()) {
            for (Item i : itemCheckboxMap.keySet()) {
                itemCheckboxMap.get(i).setOnCheckedChangeListener(new OnItemCheckChangedListener(i));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Persists scan progress so restoreState can bring it back when the screen resumes.
        saveState();
    }

    @Override
	void setup() {
	    super.setup();
		// The pickup header and rows exist only for stops that have a pickup.
		if(stop.hasPickup())
			setupPickups(table);
		setUpDoneButton();
		// Stores the row count after the pickup rows, so this index is the first row after them.
		unexpectedItemsTableRow = table.getChildCount();
	}

	//Inflates the pickup header and adds a row for each pickup order of the stop, sorted by invoice.
	private void setupPickups(TableLayout tableLayout) {
        LayoutInflater inflater = this.getLayoutInflater();

        tableLayout.addView(inflater.inflate(R.layout.invoicepickupslayoutfile, null));
        tableLayout.addView(inflater.inflate(R.layout.scan_table_separator, null));

		// Order rows are added only when the pickup list is non-null and non-empty and the
		// server-side flag says pickups were not already scanned.
		if(stop.getPickups() != null) {
            if(!stop.getPickups().isEmpty()) {
                if(!DrareTorServer.getPickupsScanned()) {
                    //Sort orders by invoice so that they are all in order
                    List<Order> orders = stop.getPickups();
                    // Sorts the stop's own list in place, so later loops such as codeScanned see
                    // the same invoice order. The comparison is plain string order and needs
                    // non-null invoices; for example "A10" sorts before "A9".
                    Collections.sort(orders, new Comparator<Order>() {
                        @Override
                        public int compare(Order o1, Order o2) {
                            return o1.getInvoice().compareTo(o2.getInvoice());
                        }
                    });
                    for (Order order : orders) {
                        addOrderInfo(tableLayout, order, inflater);
                    }
                }
            }
		}
	}

    @Override
    void addOrderInfo(TableLayout tableLayout, Order order, LayoutInflater inflater) {
        super.addOrderInfo(tableLayout, order, inflater);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The remove-unknown entry is offered only while unexpected codes are listed.
        MenuItem item = menu.findItem(R.id.removeUnknownItem);
	    item.setVisible(!unexpectedItems.isEmpty());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // The parent's menu handling wins; this class handles only enterCode and reports every
        // other item as unhandled.
        if(super.onOptionsItemSelected(item)) return true;
	    switch(item.getItemId()) {
            case R.id.enterCode: {
                promptForCode();
                return true;
            }
        }
        return false;
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds the scan menu entries after the parent's entries; returning true lets the menu
        // show.
        getMenuInflater().inflate(R.menu.scan, menu);
        return true;
    }

    protected void setUpDoneButton() {
        // A plain tap does nothing here; only a long press starts verification, and returning true
        // consumes the event.
        doneButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick (View v) {
                verifyScans();
                return true;
            }
        });
    }

	@Override
	protected void updateCheckmark(Order order) {
        CheckBox box = orderCheckboxMap.get(order);
		// A box is checked only when the order really has a pickup scan time, so restoring a null
		// time leaves it unchecked.
		if(box != null && order.getPickupScanTime() != null) {
            box.setText("");
			box.setChecked(true);
		}
	}

    @Override
    protected void updateCheckmark(Item item) {
        CheckBox box = itemCheckboxMap.get(item);
        if(box != null && item.getPickupScanTime() != null) {
            box.setChecked(true);
        }
    }

	@Override
	public void codeScanned(String code) {
        // Normalizes raw scanner output before comparing it to invoices and item numbers.
        code = scannerModule.extractCode(code);

        // This default, marked both unknown and duplicate, is what reaches
        // checkUnknownsAndDuplicates only when the stop has no pickup orders.
        ScannedItemResult result = new ScannedItemResult(code, true, true, new Date().getTime());
        //Look for the code in one of the orders, if it is not found in any orders it is an unknown item
        for(Order order : stop.getPickups()) {
            result = searchForCodeInOrder(code, order);
            if(!result.getUnknown()) {
                break;
            }
        }
        checkUnknownsAndDuplicates(result);

        //If the code isn't empty the current scan state is saved
        if(!code.equals("")) {
            // Empty codes change nothing, so saving is skipped for them.
            saveState();
        }

        // Re-arms the scanner for the next code when it runs continuously.
        if(scannerModule.scanAutomatically()) {
            startScan();
        }
	}

    /**
     * True only when every enabled mode is satisfied: each order has an invoice scan time, and
     * each item of each order has a part scan time. With both modes off it stays true. Example:
     * two orders, one invoice unscanned, gives false.
     */
    private Boolean allPickupsScanned() {
        Boolean pickupsScanned = true;
        for(Order order : stop.getPickups()) {
            if(DrareTorServer.getScanForInvoiceNumbers())
                if(order.getPickupScanTime() == null) pickupsScanned = false;
            if(DrareTorServer.getScanForPartNumbers()) {
                if (order.getItems() != null && !order.getItems().isEmpty()) {
                    for (Item item : order.getItems()) {
                        if (item.getPickupScanTime() == null) pickupsScanned = false;
                    }
                }
            }
        }
        return pickupsScanned;
    }

    @Override
    void reportScans() {
        super.reportScans();
        // Only the pickup maps are sent here; the other two arguments are null.
        DrareTorServer.reportScans(null, pickupScanTime, null, itemPickupScanTime);
        DrareTorServer.setEndingDeliveriesScanned(false);

        // At route start, marks the starting pickups as done so the route flow can move on.
        if (DrareTorServer.startingRoute()) {
            DrareTorServer.setStartingPickupsScanned(true);
        }

        //A pickup at a regular stop goes on to collecting the signature
        if (stop.hasPickup() && !DrareTorServer.isLastStop() && !DrareTorServer.startingRoute() &&
                !stop.isWarehouse()) {
            // An ordinary pickup stop that is not the last stop, not the route start and not a
            // warehouse goes to signing. A non-empty disclaimer is shown before capture, and with
            // signature capture disabled the signer is only selected.
            Intent intent;
            if(DrareTorServer.getSigCaptureEnabled()) {
                if (DrareTorServer.getSignatureDisclaimer() != null && !DrareTorServer.getSignatureDisclaimer().equals(""))
                    intent = new Intent(this, SignatureDisclaimer.class);
                else
                    intent = new Intent(this, SignatureCapture.class);
                // Signature parameters are built from the stop and the server's UTC value.
                intent.putExtra(" com.draretor.sigcapture.parameters", Utilities.getSigParams(stop, DrareTorServer.getUTC()));
            } else {
                intent = new Intent(this, SelectSigner.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Login keeps this intent as the last screen opened, and finish removes this screen
            // from the back stack.
            Login.setLastIntent(intent);
            startActivity(intent);
            finish();
        } else if(DrareTorServer.getArrivedSdkOpen()) {
            // With the arrival SDK open, the helper is launched with the route client instead of
            // the signature flow.
            ArrivedHelper.INSTANCE.launch(DrareTorServer.getRouteClient());
            finish();
        } else {
            // if order was a pickup, there is no delivery, so we will report complete here
            if (!stop.hasDelivery()) {
                // A pickup-only stop has no delivery step that would report completion, so it is
                // reported here.
                ArrivedUtilities.reportDeliveryAndPickup(
                        stop,
                        false,
                        null,
                        null,
                        stop.getBusinessId(),
                        false);
            }
            ArrivedStatus.check(this);
        }
    }

    /**
     * Checks if there are unexpected items prior to reporting scans to server.
     */
    private void checkUnexpectedItems() {
        // The dialog cannot be cancelled and its only button reports, so unexpected codes warn the
        // driver but do not block reporting.
        if(!unexpectedItems.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(android.R.string.dialog_alert_title));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage(R.string.unexpectedItemsScanned);
            builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                @Override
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

    private void verifyScans(){
        // On missing scans, "continue anyway" proceeds to the unexpected-item check, while OK just
        // closes the dialog and leaves the driver on this screen to keep scanning.
        if(!allPickupsScanned()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(android.R.string.dialog_alert_title));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage(R.string.notAllItemsScanned);
            builder.setPositiveButton(getString(R.string.continueAnywayBtnLabel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    checkUnexpectedItems();
                }
            });
            builder.setNegativeButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setCancelable(false);
            builder.show();
        }else {
            checkUnexpectedItems();
        }
    }

    /**
     * Determines if code matches an order and marks it scanned if it does
     * @param code - the code that is to be compared to the orders
     * @param order - the order to be compared to the code
     * @return the result of the scan, telling whether the code was unknown or a duplicate
     */
    protected ScannedItemResult searchForCodeInOrder(String code, Order order) {
        Boolean duplicate = false;
        Boolean unknown = true;
        // One timestamp is shared by the order or item this call marks and by the returned result.
        Long scannedDate = new Date().getTime();
        if(DrareTorServer.getScanForInvoiceNumbers()) {
            // Invoice matching ignores case, and an empty code is never taken as an invoice match.
            if (!code.equals("") && code.equalsIgnoreCase(order.getInvoice())) {
                // Only the first match stamps the order and records it under its ID; a later match
                // of the same invoice is reported as a duplicate.
                if (order.getPickupScanTime() == null) {
                    order.setPickupScanTime(scannedDate);
                    pickupScanTime.put(order.getID(), order.getPickupScanTime());
                    updateCheckmark(order);
                    duplicate = false;
                    unknown = false;
                } else {
                    duplicate = true;
                }
            }
        }
        //Items are only searched when the invoice gave no new match
        if(unknown) {
            if(DrareTorServer.getScanForPartNumbers()) {
                if (order.getItems() != null && !order.getItems().isEmpty()) {
                    // The loop does not break, so every unscanned item in this order with the same
                    // number is stamped by one scan, and an already-stamped one sets duplicate.
                    for (Item i : order.getItems()) {
                        if (code.equalsIgnoreCase(i.getItemNumber())) {
                            if (i.getPickupScanTime() == null) {
                                i.setPickupScanTime(scannedDate);
                                itemPickupScanTime.put(i.getId(), i.getPickupScanTime());
                                updateCheckmark(i);
                                unknown = false;
                            } else {
                                duplicate = true;
                            }
                        }
                    }
                }
            }

        }
        //A new match is never a duplicate; a code that was only matched before is a duplicate, not unknown
        if(!unknown) {
            duplicate = false;
        } else if(duplicate) {
            unknown = false;
        }
        // Example: an invoice that was already scanned and matches no item gives unknown true and
        // duplicate true, which the step above turns into unknown false and duplicate true.
        ScannedItemResult ret = new ScannedItemResult(code, unknown, duplicate, scannedDate);
        return ret;
    }

    /**
     * Returns the live map, not a copy; ScanPickupsState keeps this same reference when saving.
     */
    public Map<Integer, Long> getPickupScanTime() {
        return pickupScanTime;
    }

    public Map<Integer, Long> getItemPickupScanTime() {
        return itemPickupScanTime;
    }

    private void promptForCode() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.enterCode);

        // A bare text field is the dialog body, and its text is read only when OK is pressed.
        final EditText input = new EditText(this);
        alert.setView(input);

        alert.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Empty input is ignored; anything else goes through the same path as a scanned
                // code.
                if(input.getText().length() > 0)
                   codeScanned(input.getText().toString());
            }

        });

        alert.setNegativeButton(R.string.cancelBtnLabel, new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) { /* do nothing */ }

        });

        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 is Activity.RESULT_CANCELED, so cancelled results are ignored. Other
        // results restore state before the scanner module handles the returned data.
        if(resultCode != 0 ) {
            try {
                restoreState();
                if(scannerModule != null) {
                    scannerModule.processActivityResult(requestCode, resultCode, data);
                }
            } catch (NullPointerException e) {
                // ignored
            }

        }
    }

    private void restoreState() {
        try {
            // Loads the saved state for this stop, then rebuilds the table with setup before the
            // saved values are applied to it.
            ScanPickupsState state = ScanningPreferencesManager.retrieveStateForPickups(this, stop);
            setup();

            if(state!=null) {
                restoreBaseState(state);
                // Replaces the live maps with the saved ones, so later scans add to what was
                // recorded before.
                pickupScanTime = state.getPickupScanTime();
                itemPickupScanTime = state.getItemPickupScanTime();
                if(state.getOrdersScanned()!=null&&!state.getOrdersScanned().isEmpty()){
                    for(ScanPlaceholder holder : state.getOrdersScanned()) {
                        if(holder.getId() != null) {
                            Order order = findCurrentOrder(holder.getId());
                            // Saved orders that are no longer on the stop are skipped.
                            if (order == null) continue;
                            // A placeholder's time may be null; updateCheckmark then leaves the
                            // box unchecked.
                            order.setPickupScanTime(holder.getPickupScanTime());
                            updateCheckmark(order);

                            // Item times come only from the saved item map and are applied only to
                            // items of orders found on the current stop, matched by item ID.
                            if (DrareTorServer.getScanForPartNumbers()) {
                                if (itemPickupScanTime != null && !itemPickupScanTime.isEmpty() && order.getItems() != null && !order.getItems().isEmpty()) {
                                    for (int i = 0; i < order.getItems().size(); i++) {
                                        Item item = order.getItems().get(i);
                                        if (itemPickupScanTime.containsKey(item.getId())) {
                                            item.setPickupScanTime(itemPickupScanTime.get(item.getId()));
                                            updateCheckmark(item);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

    }
    private void saveState() {
        // Saves the current scan state for this stop; restoreState reads it back.
        ScanningPreferencesManager.saveStateForScanPickups(this,stop);
    }

    /**
     * Overridden as a no-op, so the back button does not leave this screen.
     */
    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    /**
     * Lets the driver check off an item by hand: checking stamps the current time on the item and
     * in itemPickupScanTime, and unchecking removes both.
     */
    private class OnItemCheckChangedListener implements CompoundButton.OnCheckedChangeListener {

        private final Item item;

        public  OnItemCheckChangedListener(Item item) {
            this.item = item;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                item.setPickupScanTime(new Date().getTime());
                itemPickupScanTime.put(item.getId(), item.getPickupScanTime());
            } else {
                item.setPickupScanTime(null);
                itemPickupScanTime.remove(item.getId());
            }
        }
    }

	/**
	 * Lets the driver check off an order by hand. Checking stamps the current time; unchecking
	 * clears the order's time and removes it from pickupScanTime and from deliveryOrdersScanned
	 * when that map exists.
	 */
	private class OnCheckChangedListener implements CompoundButton.OnCheckedChangeListener {
		public final CheckBox box;
		public final Order order;
		
		public OnCheckChangedListener(CheckBox box, Order order) {
			this.box = box;
			this.order = order;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked) {
				order.setPickupScanTime(new Date().getTime());
				pickupScanTime.put(order.getID(), order.getPickupScanTime());
			} else {
				order.setPickupScanTime(null);
                pickupScanTime.remove(order.getId());
                if(deliveryOrdersScanned!=null)
                    deliveryOrdersScanned.remove(order.getId());
				// The box text is cleared on uncheck, the same as updateCheckmark does on check.
				box.setText("");
			}
		}
	}
}
