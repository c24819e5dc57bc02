/*
 * Drives the invoice scanning screen for the current stop. It lists each pickup and delivery order
 * with its invoice scans and marks a scan when a matching code comes from the scanner, the manual
 * entry dialog or the select-all box. The working list ordersList is shared with
 * InvoiceScanningArrayAdapter, which flattens it into rows and rebuilds it on request. saveValues
 * and loadInValues keep the list in a SecurePreferences store tagged with the current manifest and
 * stop, so progress survives pause and resume. Finishing queues the scans through OrderScanServer,
 * then either starts the route or moves to the arrived screen.
 */
package com.draretor.scanner.invoicescanning;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draretor.BasePlusScanningActivity;
import com.draretor.DrareTorApp;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.EnRoute;
import com.draretor.driver.Login;
import com.draretor.driver.NoRoute;
import com.draretor.driver.R;
import com.draretor.driver.arrived.Arrived;
import com.draretor.fragments.UnknownScansFragment;
import com.draretor.model.Order;
import com.draretor.model.OrderScan;
import com.draretor.model.Stop;
import com.draretor.task.StartRouteTask;
import com.draretor.utilities.Utilities;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.securepreferences.SecurePreferences;

import ee.zenbeno.scanner.ZXingScanner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InvoiceScanning extends BasePlusScanningActivity implements
		UnknownScansFragment.UnknownScansListener {

	private InvoiceScanningArrayAdapter arrayAdapter;
	private List<InvoiceScanningViewTypes> allListItems;
	private List<InvoiceScanningOrder> ordersList;
	/**
	 * Codes from the scanner that matched no invoice; they are shown before finishing, while
	 * failed manual entries are never added here.
	 */
	private ArrayList<String> unknownScans;
	private CheckBox selectAllCheckbox;
	/**
	 * Read from the "starting_route" extra; when true the odometer and vehicle id are read too,
	 * and finishing starts the route instead of returning to the arrived screen.
	 */
	private Boolean startingRoute;
	private Integer vehicleId;
	/**
	 * Gson needs this captured generic type to read and write the list as
	 * ArrayList<InvoiceScanningOrder> rather than as raw maps.
	 */
	private final Type listType = new TypeToken<ArrayList<InvoiceScanningOrder>>() {}.getType();
	private String odometerReading = null;
	/**
	 * Shown while a stop sync runs and dismissed in reloadOrders; it stays null until the
	 * check-for-orders button is first pressed.
	 */
	private ProgressDialog checkingForOrders;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.invoice_scanning_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.manualEntry:
			manualEntry();
			return true;
		}
		return false;
	}

	@Override
	protected void updateUI() {
		ImageButton scanButton = (ImageButton) findViewById(R.id.scanInvoicesButton);
		if (scanButton != null) {
			scanButton.setVisibility(scannerModule.showScanButton()?View.VISIBLE : View.GONE);
			scanButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					startScan();
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_scanning);

		InvoiceScanning activity = this;

		// getExtras() must be non-null here, so callers have to start this screen with extras.
		startingRoute = getIntent().getExtras().getBoolean("starting_route");
		ImageButton checkForOrders = (ImageButton) findViewById(R.id.checkForOrders);
		ImageButton finishScanning = (ImageButton) findViewById(R.id.finishScanningInvoicesButton);
		selectAllCheckbox = (CheckBox) findViewById(R.id.scanInvoicesCheckbox);

		if (startingRoute) {
			odometerReading = getIntent().getStringExtra("ODOMETER");
			// -1 is what a missing VEHICLE_ID extra yields.
			vehicleId = getIntent().getIntExtra("VEHICLE_ID", -1);
		}

		// Both lists must exist before clearValues, which calls clear on ordersList.
		ordersList = new ArrayList<InvoiceScanningOrder>();
		unknownScans = new ArrayList<String>();

		// Runs before the adapter exists, so a stop change only empties and saves the list;
		// loadInValues then refills it from the current stop.
		clearValues();
		loadInValues();

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		RecyclerView orderScansRecyclerView = findViewById(R.id.invoiceScanListiew);
		orderScansRecyclerView.setLayoutManager(layoutManager);
		arrayAdapter = new InvoiceScanningArrayAdapter(this);
		orderScansRecyclerView.setAdapter(arrayAdapter);
		arrayAdapter.setOrdersList(ordersList);
		if(DrareTorServer.getManuallyCheckOffScans()){
			selectAllCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// One timestamp is shared by every scan, so select-all marks them all at the
					// same moment; unchecking sets each time back to null, which verifyScans
					// counts as not found.
					Long scanTime = System.currentTimeMillis();
					for(InvoiceScanningOrder scanningOrder : ordersList) {
						for(OrderScan scan : scanningOrder.getSortedInvoiceScans()) {
							if (isChecked) {
								scan.setGenericScanTime(scanTime);
							} else {
								scan.setGenericScanTime(null);
							}
						}
					}
					// The label offers the opposite action: checked shows deselect all, unchecked
					// shows select all.
					updateSelectAllCheckBox(isChecked);
					arrayAdapter.setOrdersList(ordersList);
				}
			});
		} else {
			selectAllCheckbox.setVisibility(View.GONE);
		}

		finishScanning.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// All scans found with no unknown codes finishes at once; unknown codes open a
				// dialog whose positive button finishes; missing scans ask for confirmation first.
				if (verifyScans()) {
					if (unknownScans.isEmpty()) {
						finishActivity();
					} else {
						showUnknownScans();
					}
				} else {
					confirmFinish();
				}
			}
		});


		checkForOrders.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Failures while showing the dialog are ignored so that syncStop still runs.
				try{
					checkingForOrders = new ProgressDialog(activity);
					checkingForOrders.setMessage(activity
							.getString(R.string.checkingForOrders));
					checkingForOrders.setCancelable(false);
					checkingForOrders.show();
				} catch(Exception ex) {}
				syncStop();
			}
		});
	}

	private void updateSelectAllCheckBox(Boolean selectAll) {
		if(!selectAll) {
			selectAllCheckbox.setText(R.string.selectAll);
		} else {
			selectAllCheckbox.setText(R.string.deselectAll);
		}
	}

	/**
	 * Current check marks are saved first, so the reload, which reads the store back and adds any
	 * new stop orders, keeps them.
	 */
	protected void reloadOrders() {
		super.reloadOrders();
		saveValues();
		loadInValues();
		if (checkingForOrders != null) {
			try {
				checkingForOrders.dismiss();
			} catch (Exception ex) {
			}
		}
	}

	private void finishActivity() {
		// Pulls the list back from the adapter so the queued scans match what is on screen.
		ordersList = arrayAdapter.getUpdatedDataSet();
		// Queue the order scans to be sent
		OrderScanServer scanServer = new OrderScanServer(ordersList);
		scanServer.queueOrderScans();

		// Resets unknown codes so a later finish does not show them again.
		unknownScans = new ArrayList<String>();

		if (startingRoute) {
			// The route is started on an executor, and processStartResult receives the task's
			// result string.
			Utilities.executeOnExecutor(new StartRouteTask(vehicleId, odometerReading, null, new StartRouteTask.StartRoutePostExectute() {

				public void postExecute(String result) {
					processStartResult(result);
				}
			}));
		} else {
			Intent arrivedIntent = new Intent(this, Arrived.class);
			// REORDER_TO_FRONT brings an existing Arrived activity forward instead of stacking a
			// new one.
			arrivedIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			Login.setLastIntent(arrivedIntent);
			startActivity(arrivedIntent);
			finish();
		}
	}

	/**
	 * True only when every scan of every order has a scan time. The break leaves only the inner
	 * loop, but the flag can never turn true again, so the result is the same.
	 */
	private Boolean verifyScans() {
		Boolean allScansFound = true;
		for(InvoiceScanningOrder scanningOrder : ordersList) {
			for(OrderScan scan : scanningOrder.getSortedInvoiceScans()) {
				if (scan.getGenericScanTime() == null) {
					allScansFound = false;
					break;
				}
			}
		}
		return allScansFound;
	}

	private Boolean searchForAndUpdateOrderScan(String code) {
		Boolean found = false;
		OrderScan orderScan = null;
		// Upper-casing matches the map keys, which getUpdatedDataSet builds from each scan's notes
		// in upper case; scanning "ab12" finds key "AB12". Only the first order holding the code
		// is updated.
		code = code.toUpperCase();
		for (InvoiceScanningOrder scanningOrder : ordersList) {
			if (scanningOrder.getOrderScans().containsKey(code)) {
				found = true;
				orderScan = scanningOrder.getOrderScans().get(code);
				orderScan.setGenericScanTime(System.currentTimeMillis());
				arrayAdapter.setOrdersList(ordersList);
				break;
			}
		}
		return found;
	}

	private void showUnknownScans() {
		if(unknownScans != null && !unknownScans.isEmpty()) {
			// The list is copied into the arguments, so codes scanned later do not change what the
			// dialog was given.
			Bundle unknownScans = new Bundle();
			unknownScans.putStringArrayList("unknownScans", new ArrayList<String>(this.unknownScans));
			DialogFragment newFragment = new UnknownScansFragment();
			newFragment.setArguments(unknownScans);
			newFragment.show(getSupportFragmentManager(), "scansmodal");
		}
	}

	@Override
	public void codeScanned(String code) {
		if (searchForAndUpdateOrderScan(code)) {
			// With ZXingScanner a matched code is persisted at once; other scanners only refresh
			// the list and rely on onPause to save.
			if(ZXingScanner.class.isInstance(scannerModule)) {
				saveValues();
			} else {
				arrayAdapter.setOrdersList(ordersList);
			}
		} else {
			unknownScans.add(code);
		}
		// Modules that scan automatically get the next scan started right away, so codes can be
		// read one after another.
		if(scannerModule.scanAutomatically()) {
			startScan();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadInValues();
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveValues();
	}

	/**
	 * Replaces the contents of ordersList with the saved list, then appends current-stop orders
	 * not yet present. An empty value or "[]" leaves the existing list as it is before the append.
	 */
	private void loadInValues() {
		String valuesFromDisk;
		List<InvoiceScanningOrder> orders;

		SecurePreferences settings = new SecurePreferences(
				this.getApplicationContext(),
				DrareTorApp.getEncryptionPassword(this),
				"invoiceScanning" + DrareTorServer.getLastPin());
		valuesFromDisk = settings.getString("invoiceScanningProp", "");

		if (!valuesFromDisk.isEmpty() && !valuesFromDisk.equals("[]")) {
			Gson gson = new Gson();

			orders = gson.fromJson(valuesFromDisk, listType);
			if (orders != null && !orders.isEmpty()) {
				// A null list is created from orders and then cleared and refilled with the same
				// orders, ending with one copy of each.
				if (this.ordersList == null) {
					this.ordersList = new ArrayList<InvoiceScanningOrder>(orders);
				}
				this.ordersList.clear();
				this.ordersList.addAll(orders);
			}
		}
		addAdditionalOrders();
		if (this.arrayAdapter != null) {
			this.arrayAdapter.setOrdersList(this.ordersList);
		}
	}

	/**
	 * Appends each pickup and delivery of the current stop whose id is not already listed, pickups
	 * first, flagged true for pickup and false for delivery. Saved orders keep their scan state;
	 * with order 5 saved and pickups 5 and 6 on the stop, only 6 is added.
	 */
	private void addAdditionalOrders() {
		Stop currentStop = DrareTorServer.getCurrentStop();
		Boolean canAdd = true;

		if (currentStop.hasPickup()) {
			for (Order pickupOrder : currentStop.getPickups()) {
				canAdd = true;
				for (InvoiceScanningOrder order : this.ordersList) {
					if (order.getOrderId().equals(pickupOrder.getId())) {
						canAdd = false;
						break;
					}
				}
				if (canAdd) {
					this.ordersList.add(new InvoiceScanningOrder(pickupOrder,
							true));
				}
			}
		}

		if (currentStop.hasDelivery()) {
			for (Order deliveryOrder : currentStop.getDeliveries()) {
				canAdd = true;
				for (InvoiceScanningOrder order : this.ordersList) {
					if (order.getOrderId().equals(deliveryOrder.getId())) {
						canAdd = false;
						break;
					}
				}
				if (canAdd) {
					this.ordersList.add(new InvoiceScanningOrder(deliveryOrder,
							false));
				}
			}
		}
	}

	private void clearValues() {
		Integer currentManifestId = DrareTorServer.getManifest().getId();
		Integer currentStopId = DrareTorServer.getCurrentStop()
				.getStopNumber();
		// For manifest 12 and stop number 3 this gives "m:12p:3"; the stored default "0" never
		// matches, so the first visit always clears.
		String newStopString = "m:" + currentManifestId + "p:" + currentStopId;
		String oldStopString;

		SecurePreferences settings = new SecurePreferences(
				this.getApplicationContext(),
				DrareTorApp.getEncryptionPassword(this),
				"invoiceScanning" + DrareTorServer.getLastPin());
		oldStopString = settings.getString("invoiceScanningLastStopString", "0");

		// A different stop means the saved scans belong elsewhere, so the list is emptied and the
		// empty list is saved under the new stop string.
		if (!newStopString.equals(oldStopString)) {
			this.ordersList.clear();
			if (this.arrayAdapter != null) {
				this.arrayAdapter.setOrdersList(this.ordersList);
			}
			saveValues();
		}

	}

	private void saveValues() {
		// The adapter holds the latest rows; before it exists, ordersList is saved as it is.
		if (arrayAdapter != null) {
			ordersList = arrayAdapter.getUpdatedDataSet();
		}

		Integer currentManifestId = DrareTorServer.getManifest().getId();
		Integer currentStopId = DrareTorServer.getCurrentStop()
				.getStopNumber();
		String newStopString = "m:" + currentManifestId + "p:" + currentStopId;

		if (ordersList == null) {
			return;
		}
		SharedPreferences.Editor editor = null;
		String valuesToMemory;

		editor = new SecurePreferences(this.getApplicationContext(),
				DrareTorApp.getEncryptionPassword(this),
				"invoiceScanning" + DrareTorServer.getLastPin()).edit();

		try {
			Gson gson = new Gson();
			valuesToMemory = gson.toJson(this.ordersList, listType);
			// The stop string and the list are written in one commit, so the list is always stored
			// with the stop it belongs to.
			editor.putString("invoiceScanningLastStopString", newStopString);
			editor.putString("invoiceScanningProp", valuesToMemory);
			editor.commit();
		} catch (Exception ex) {
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (scannerModule != null) {
			scannerModule.processActivityResult(requestCode, resultCode, intent);
		}
	}


	private void processStartResult(String result) {
		Intent intent = null;
		// A null result means the route started, and stored scans are dropped if the current stop
		// changed; any other value is an error message shown as a toast.
		if (result == null) {
			//Success! The route started up
			// Clear old values first
			clearValues();
			if (startingRoute)  {
				//End up on the En Route page
				intent = new Intent(this, EnRoute.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			} else {
				intent = new Intent(this, Arrived.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			}
			DrareTorServer.setStartingPickupsScanned(false);
		} else {
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			// On failure the screen stays open unless the driver has no route, in which case it
			// moves to NoRoute.
			if (!DrareTorServer.driverHasRoute()) {
				intent = new Intent(this, NoRoute.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			}
		}

		if (intent != null) {
			Login.setLastIntent(intent);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * A match reopens the lookup dialog for the next code, and a miss shows the not-found alert
	 * whose OK button reopens it, so entry repeats until cancelled.
	 */
	private void manualEntry() {
		InvoiceScanningLookupDialog invoiceDialog;
		invoiceDialog = new InvoiceScanningLookupDialog(this,
				new InvoiceScanningLookupDialog.InputReceived() {
					public void getInput(String input) {
						if (!searchForAndUpdateOrderScan(input)) {
							showNotFound();
						} else {
							manualEntry();
						}
					}
				});
		invoiceDialog.showModal();
	}

	private void showNotFound() {
		android.app.AlertDialog.Builder alertDialog;
		alertDialog = new android.app.AlertDialog.Builder(this);

		alertDialog.setCancelable(true);
		alertDialog.setTitle(R.string.invoiceNotFound);
		alertDialog.setMessage(R.string.okToContinue);

		// OK button reopens manual entry
		alertDialog.setPositiveButton(R.string.okButtonLabel,
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						manualEntry();
					}
				});

		// Cancel button
		alertDialog.setNegativeButton(R.string.cancelBtnLabel,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	/**
	 * Asks before finishing with unscanned items; continuing still shows unknown codes first if
	 * there are any.
	 */
	private void confirmFinish() {
		AlertDialog.Builder notFinished = new AlertDialog.Builder(this);
		notFinished.setTitle(R.string.notAllItemsScanned);
		notFinished.setIcon(android.R.drawable.ic_dialog_alert);
		notFinished.setMessage(R.string.continueAnywayBtnLabel);
		notFinished.setNegativeButton(R.string.cancelBtnLabel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
		notFinished.setPositiveButton(R.string.continueAnywayBtnLabel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.dismiss();
						}
						if (unknownScans == null || unknownScans.isEmpty()) {
							finishActivity();
						} else {
							showUnknownScans();
						}
					}
				});
		notFinished.show();
	}

	@Override
	public void reportError(String message) {

	}

	/**
	 * Confirming past the unknown codes finishes without matching them to any order.
	 */
	@Override
	public void onUnknownScansPositiveClick(DialogFragment dialog) {
		dialog.dismiss();
		finishActivity();
	}

	@Override
	public void onUnknownScansNegativeClick(DialogFragment dialog) {
		dialog.dismiss();
	}
}
