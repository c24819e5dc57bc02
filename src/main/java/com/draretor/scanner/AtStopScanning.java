/*
 * Base for stop scanning screens: builds a TableLayout listing each order's invoice row followed
 * by its items sorted by item number, with check boxes that subclasses set through
 * updateCheckmark. Scanned codes that match nothing go into an unexpected-items section, a label
 * and a separator followed by rows, placed at the table position held in unexpectedItemsTableRow.
 * Codes seen again go into a duplicates section appended at the table's end. The lists
 * unexpectedItems and duplicateItems mirror those rows, so each add or remove changes list and
 * table together, and restoreBaseState rebuilds the rows from saved lists. setup must run before
 * orders are added, because it creates the maps and lists the other methods fill.
 */
package com.draretor.scanner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.draretor.ScanningActivity;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.model.Item;
import com.draretor.model.Order;
import com.draretor.model.Stop;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This abstract class is a base class for activities that scan into, or out of, a Stop.
 */
public abstract class AtStopScanning extends ScanningActivity {

	/**
	 * Stop being scanned, read from the server state when the activity is created.
	 */
	Stop stop;
	/**
	 * Table index just past the unexpected-items label and separator; new unexpected rows are
	 * inserted here, so the newest shows first. It is unboxed when rows are added, so it must be
	 * set before the first unknown scan.
	 */
	Integer unexpectedItemsTableRow;
	/**
	 * Unknown codes in first-scan order, each at most once; positions match the choices offered by
	 * promptForItemToRemove.
	 */
	List<String> unexpectedItems;
	/**
	 * Codes scanned more than once, each listed once, with one row apiece in the section at the
	 * table's end.
	 */
	private List<String> duplicateItems;
	/**
	 * Time in milliseconds since the epoch when each unexpected code was first scanned; an entry
	 * is dropped when its item is removed.
	 */
	Map<String, Long> unexpectedItemScanTime;
	private static final long MIN_DUPLICATE_MS = 1000;
	/**
	 * Every order given to addOrderInfo, mapped to its row's check box; findCurrentOrder searches
	 * its keys.
	 */
	Map<Order, CheckBox> orderCheckboxMap;
	/**
	 * Items mapped to check boxes, filled only while part-number scanning is on.
	 */
	Map<Item, CheckBox> itemCheckboxMap;

	// Dialog for removing unexpected items.
	private int itemToRemove = -1;

	// Member variables for handling unexpected items
	private TextView unexpectedItemCount;

	/**
	 * Hidden and disabled when scans may not be checked off by hand.
	 */
	CheckBox selectAllCheckBox;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_deliveries_and_pickups);

		stop = DrareTorServer.getCurrentStop();

		doneButton = (ImageButton)findViewById(R.id.doneButton);

		table = (TableLayout)findViewById(R.id.invoiceTableSCAN);

		selectAllCheckBox = (CheckBox)findViewById(R.id.selectAllCheckbox);
		if (!DrareTorServer.getManuallyCheckOffScans()) {
			selectAllCheckBox.setEnabled(false);
			selectAllCheckBox.setVisibility(View.GONE);
		}
	}

	@Override
	protected void updateUI() {
		// The button is shown only if the current scanner module asks for one, and its listener is
		// rebound on every call.
		if (scannerModule != null) {
			ImageButton scanButton = (ImageButton)findViewById(R.id.scanButton);
			if (scanButton != null) {
				scanButton.setVisibility(scannerModule.showScanButton() ? View.VISIBLE : View.GONE);
				scanButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startScan();
					}
				});
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The base class's result is ignored; this returns true only for the two items handled
		// here.
		super.onOptionsItemSelected(item);
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.removeUnknownItem:
			promptForItemToRemove();
			return true;
		case R.id.changeScannerModule:
			pfs.promptForScanner();
			return true;
		default:
			return false;
		}
	}

	/**
	 * Resets all scan state and empties the table; call it before addOrderInfo, which writes into
	 * the maps created here.
	 */
	void setup() {
		table = (TableLayout)findViewById(R.id.invoiceTableSCAN);
		duplicateItems = new ArrayList<String>();
		unexpectedItems = new ArrayList<String>();
		unexpectedItemScanTime = new HashMap<String, Long>();
		orderCheckboxMap = new HashMap<Order, CheckBox>();
		itemCheckboxMap = new HashMap<Item, CheckBox>();

		table.removeAllViews();
	}

	void addOrderInfo(TableLayout table, Order order, LayoutInflater li) {
		/*
		 * Add an order row
		 */
		TableRow tableRow = (TableRow) li.inflate(R.layout.scan_invoice_row, null);

		CheckBox orderCheckbox = (CheckBox) tableRow.findViewById(R.id.orderCheckBox);
		// The box is put in orderCheckboxMap even when disabled or hidden, so updateCheckmark and
		// updateCheckBoxes still set it.
		if (!DrareTorServer.getManuallyCheckOffScans()) {
			orderCheckbox.setEnabled(false);
		}
		if (!DrareTorServer.getScanForInvoiceNumbers()) {
			orderCheckbox.setVisibility(View.GONE);
		}
		orderCheckboxMap.put(order, orderCheckbox);
		updateCheckmark(order);

		TextView invoiceNumber = (TextView) tableRow.findViewById(R.id.invoiceID);
		invoiceNumber.setText(order.getInvoice());
		table.addView(tableRow);

		if (order.getItems() != null && !order.getItems().isEmpty()) {
			table.addView((TableRow)li.inflate(R.layout.new_divider, null));

			List<Item> items = order.getItems();
			// Sorts the list getItems returns, in place, by string comparison of item numbers, so
			// "10" sorts before "9".
			Collections.sort(items, new Comparator<Item>() {

				@Override
				public int compare(Item lhs, Item rhs) {
					return lhs.getItemNumber().compareTo(rhs.getItemNumber());
				}
			});
			for (Item currItem : items) {
				TableRow itemRow = (TableRow) li.inflate(R.layout.scan_item_row, null);

				CheckBox itemCheckbox = (CheckBox) itemRow.findViewById(R.id.itemCheckBox);
				if (!DrareTorServer.getManuallyCheckOffScans()) {
					itemCheckbox.setEnabled(false);
				}
				// Without part-number scanning the box is hidden and left out of itemCheckboxMap,
				// so no check mark code reaches it.
				if (DrareTorServer.getScanForPartNumbers()) {
					itemCheckboxMap.put(currItem, itemCheckbox);
					updateCheckmark(currItem);
				} else {
					itemCheckbox.setVisibility(View.GONE);
				}
				TextView itemNumber = (TextView)itemRow.findViewById(R.id.itemNumber);
				itemNumber.setText(currItem.getItemNumber());
				TextView itemDescription = (TextView)itemRow.findViewById(R.id.description);
				itemDescription.setText(currItem.getDescription());
				TextView itemQuantity = (TextView)itemRow.findViewById(R.id.quantity);
				itemQuantity.setText(this.getString(R.string.quantityLineLabel) + " " + currItem.getQuantity().toString());

				table.addView(itemRow);
			}
		}
	}

	/**
	 * Remove an unexpected item, updating the label and the array.
	 */
	private void removeUnexpectedItem() {
		/*
		 * First handle the case where there are two tables with the item number in it.
		 */
		if (this.itemToRemove != -1) {
			// The duplicate row goes first; removeDuplicates expects the duplicate rows at the
			// table's end and deletes that section's label and separator once the last one is
			// gone.
			removeDuplicates(unexpectedItems.get(itemToRemove));
		}

		removeActualItems();
	}

	/**
	 * Remove the duplicate items labels.
	 *
	 * @param itemNumber  Item number to remove
	 */
	private void removeDuplicates(String itemNumber) {
		// Only codes in duplicateItems have a duplicate row, so other codes leave the table
		// untouched.
		if (duplicateItems.contains(itemNumber)) {
			int lastRow = table.getChildCount() - 1;
			// Walks up from the last row and removes only the first match, which is the duplicate
			// row since that section is appended after everything else; row 0 is never checked.
			int row = lastRow;
			while (row > 0) {
				View tableRow = table.getChildAt(row);
				TextView itemNumberTextView = (TextView) tableRow.findViewById(R.id.itemNumber);
				if ((itemNumberTextView != null) && itemNumber.equals(itemNumberTextView.getText().toString())) {
					table.removeViewAt(row);
					break;
				}
				row--;
			}

			/*
			 * Remove the item from the duplicate list
			 */
			duplicateItems.remove(duplicateItems.indexOf(itemNumber));

			/*
			 * If all of the duplicate items have been removed then remove the separator elements.
			 */
			if (duplicateItems.size() == 0) {
				// With one duplicate left, its label and separator sat at lastRow - 2 and lastRow
				// - 1; after its row goes they are the last two rows, removed from the end so the
				// lower index stays valid. Example: label 9, separator 10, item 11 give lastRow
				// 11, so rows 10 then 9 are removed.
				table.removeViewAt(lastRow - 1);
				table.removeViewAt(lastRow - 2);
			}
		}
	}

	private void removeActualItems() {
		if (itemToRemove != -1) {
			String itemNumber = unexpectedItems.get(itemToRemove);
			// Searches from the first unexpected row to the table's end for rows showing the code.
			for (int row = unexpectedItemsTableRow.intValue() ; row < table.getChildCount(); row ++) {
				View tableRow = table.getChildAt(row);
				TextView itemNumberTextView = (TextView) tableRow.findViewById(R.id.itemNumber);
				if ((itemNumberTextView != null) && itemNumber.equals(itemNumberTextView.getText().toString())) {
					table.removeViewAt(row);
				}
			}

			// itemToRemove is an int, so this removes by position, the same position the dialog
			// offered.
			unexpectedItems.remove(itemToRemove);
			unexpectedItemScanTime.remove(itemNumber);

			// When the section empties, the separator at unexpectedItemsTableRow - 1 and then the
			// label under it are removed, moving the index back by one each time so it again marks
			// where a new section would start. Example: index 7 removes row 6 and becomes 6, then
			// removes row 5 and becomes 5.
			if (unexpectedItems.isEmpty()) {
				table.removeViewAt(unexpectedItemsTableRow - 1);
				unexpectedItemsTableRow --;
				table.removeViewAt(unexpectedItemsTableRow - 1);
				unexpectedItemsTableRow --;
			} else {
				unexpectedItemCount.setText(String.valueOf(unexpectedItems.size()));
			}
		}
	}

	/**
	 * Bring up a dialog that lets the user choose an unexpected item to remove.
	 */
	private void promptForItemToRemove() {
		// Lists the unexpected codes in a single-choice dialog; a choice only records its index in
		// itemToRemove, which is reset to -1 first so an earlier pick is never reused, and Remove
		// acts only once something is chosen. With no unexpected codes the list is empty and
		// Remove does nothing.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.removeUnknownItemMenuItem);

		CharSequence[] items = new CharSequence[unexpectedItems.size()];
		for (int i = 0; i < unexpectedItems.size(); i++) {
			items[i] = unexpectedItems.get(i);
		}

		itemToRemove = -1;

		dialog.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				itemToRemove = item;
			}
		});

		// Set the OK button.
		dialog.setPositiveButton(R.string.removeBtnLabel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (itemToRemove != -1) {
					removeUnexpectedItem();
				}
			}
		});

		dialog.setNegativeButton(R.string.cancelBtnLabel, null);

		dialog.show();
	}

	@Override
	public void reportError(String message) {
		// Shows the message in an alert that cannot be cancelled, so it stays until OK is pressed.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(getString(android.R.string.dialog_alert_title));
		alert.setIcon(android.R.drawable.ic_dialog_alert);
		alert.setMessage(message);

		alert.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Nothing to do here
			}
		});

		alert.setCancelable(false);

		alert.show();
	}

	/**
	 * Example: an unknown code X scanned twice gets an unexpected row the first time; the second
	 * time it is flagged duplicate and, through checkForAndReportDuplicate, also gets a row in the
	 * duplicates section. An empty code is never listed as unexpected.
	 */
	void checkUnknownsAndDuplicates(ScannedItemResult itemResult) {
		if (itemResult.getUnknown() && ! itemResult.getCode().equals("")) {
			/*
			 * Add to unexpected items
			 */
			if (! unexpectedItems.contains(itemResult.getCode())){
				LayoutInflater li = getLayoutInflater();
				// The first unexpected code creates the section: label and separator are inserted
				// at unexpectedItemsTableRow, which moves past both, so the rows go below them.
				if (unexpectedItems.isEmpty()) {
					View unexpectedItemsLabel = li.inflate(R.layout.scan_unexpected_label, null);
					unexpectedItemCount = (TextView)unexpectedItemsLabel.findViewById(R.id.count);
					table.addView(unexpectedItemsLabel, unexpectedItemsTableRow++);
					// The separator line
					table.addView(li.inflate(R.layout.scan_table_separator, null), unexpectedItemsTableRow++);
				}
				unexpectedItems.add(itemResult.getCode());
				if (unexpectedItemCount != null) {
					unexpectedItemCount.setText(String.valueOf(unexpectedItems.size()));
				}
				unexpectedItemScanTime.put(itemResult.getCode(), new Date().getTime());

				// Add the item to the invoice list although we don't know what it is
				TableRow tableRow = (TableRow) li.inflate(R.layout.scan_unexpected_row, null);
				TextView itemNumber = (TextView)tableRow.findViewById(R.id.itemNumber);
				if (itemNumber != null) {
					itemNumber.setText(itemResult.getCode());
					// Inserted at the same index each time, so the newest code appears at the top
					// of the section.
					table.addView(tableRow, unexpectedItemsTableRow.intValue());
				}
			} else {
				// Already listed, so this scan is a repeat and is shown as a duplicate below.
				itemResult.setDuplicate(true);
			}
		}
		// Runs for every scan, so duplicates flagged by the caller are shown as well.
		checkForAndReportDuplicate(itemResult);

	}

	void checkForAndReportDuplicate(ScannedItemResult itemResult) {
		// Each code is shown once however many times it repeats; the first one also adds the
		// section's label and separator at the table's end.
		if (itemResult.getDuplicate() && ! duplicateItems.contains(itemResult.getCode())) {
			LayoutInflater li = getLayoutInflater();
			if (duplicateItems.isEmpty()) {
				table.addView(li.inflate(R.layout.scan_duplicate_label, null));
				// The separator line to indicate we are no longer in the unexpected items table
				table.addView(li.inflate(R.layout.scan_table_separator, null));
			}
			duplicateItems.add(itemResult.getCode());

			// Add the duplicate item to the invoice list
			TableRow tableRow = (TableRow) li.inflate(R.layout.scan_unexpected_row, null);
			TextView itemNumber = (TextView)tableRow.findViewById(R.id.itemNumber);
			if (itemNumber != null) {
				itemNumber.setText(itemResult.getCode());
				table.addView(tableRow);
			}
		}
	}

	/**
	 * Linear search of the displayed orders by id, compared with equals so Integer values match by
	 * value; null when no order matches or none were added.
	 */
	Order findCurrentOrder(Integer orderId) {
		Order order = null;
		if (orderCheckboxMap != null && ! orderCheckboxMap.isEmpty()) {
			for (Order aOrder : orderCheckboxMap.keySet()) {
				if (aOrder.getId().equals(orderId)) {
					order = aOrder;
					break;
				}
			}
		}
		return order;
	}

	protected abstract void updateCheckmark(Order currOrder);

	protected abstract void updateCheckmark(Item item);

	@Override
	public void codeScanned(String scannedData) {
	}

	public List<String> getUnexpectedItems() {
		return unexpectedItems;
	}

	public List<String> getDuplicateItems() {
		return duplicateItems;
	}

	void reportScans() {
	}

	/**
	 * Takes the saved lists and rebuilds both sections. Unexpected rows are inserted at the same
	 * index in list order, so [A, B] shows B above A, the newest-first order live scanning gives;
	 * duplicate rows are appended in list order. unexpectedItemsTableRow must already mark where
	 * the section starts.
	 */
	void restoreBaseState(ScanState state) {

		unexpectedItems = state.getUnexpectedItems();
		duplicateItems = state.getDuplicateItems();
		unexpectedItemScanTime = state.getUnexpectedItemScanTime();
		duplicateItems = state.getDuplicateItems();
		deliveryOrdersScanned = state.getDeliveryOrdersScanned();

		LayoutInflater li = getLayoutInflater();

		if (unexpectedItems != null && ! unexpectedItems.isEmpty()) {
			View unexpectedItemsLabel = li.inflate(R.layout.scan_unexpected_label, null);
			unexpectedItemCount = (TextView)unexpectedItemsLabel.findViewById(R.id.count);
			table.addView(unexpectedItemsLabel, unexpectedItemsTableRow++);
			// The separator line
			table.addView(li.inflate(R.layout.scan_table_separator, null), unexpectedItemsTableRow++);

			for (String unexpectedItem : unexpectedItems) {
				unexpectedItemCount.setText(String.valueOf(unexpectedItems.size()));

				// Add the item to the invoice list although we don't know what it is
				TableRow tableRow = (TableRow) li.inflate(R.layout.scan_unexpected_row, null);
				TextView itemNumberTextView = (TextView)tableRow.findViewById(R.id.itemNumber);
				if (itemNumberTextView != null) {
					itemNumberTextView.setText(unexpectedItem);
					table.addView(tableRow, unexpectedItemsTableRow.intValue());
				}
			}
		}

		if (duplicateItems != null && ! duplicateItems.isEmpty()) {
			table.addView(li.inflate(R.layout.scan_duplicate_label, null));
			// The separator line
			table.addView(li.inflate(R.layout.scan_table_separator, null));

			for (String duplicateItem : duplicateItems) {
				// Add the duplicate item to the invoice list
				TableRow tableRow = (TableRow) li.inflate(R.layout.scan_unexpected_row, null);
				TextView itemNumberTextView = (TextView)tableRow.findViewById(R.id.itemNumber);
				if (itemNumberTextView != null) {
					itemNumberTextView.setText(duplicateItem);
					table.addView(tableRow);
				}
			}
		}
	}

	public Map<Order, CheckBox> getOrderCheckboxMap() {
		return orderCheckboxMap;
	}

	public Map<String, Long> getUnexpectedItemScanTime() {
		return unexpectedItemScanTime;
	}

	public Integer getUnexpectedItemsTableRow() {
		return unexpectedItemsTableRow;
	}

	public TextView getUnexpectedItemCount() {
		return unexpectedItemCount;
	}

	public Map<Item, CheckBox> getItemCheckboxMap() {
		return itemCheckboxMap;
	}

	/**
	 * Lists of delivery scan records keyed by an Integer, replaced by the saved state in
	 * restoreBaseState.
	 */
	Map<Integer, List<DeliveryOrderScanDTO>> deliveryOrdersScanned;
	TableLayout table;
	ImageButton doneButton;

	public Map<Integer, List<DeliveryOrderScanDTO>> getDeliveryOrdersScanned() {
		return deliveryOrdersScanned;
	}

	public void setDeliveryOrdersScanned(Map<Integer, List<DeliveryOrderScanDTO>> deliveryOrdersScanned) {
		this.deliveryOrdersScanned = deliveryOrdersScanned;
	}

	private Map<String, List<DeliveryOrderScanDTO>> unexpectedOrderScanned;

	public Map<String, List<DeliveryOrderScanDTO>> getUnexpectedOrderScanned() {
		return unexpectedOrderScanned;
	}

	public void setUnexpectedOrderScanned(Map<String, List<DeliveryOrderScanDTO>> unexpectedOrderScanned) {
		this.unexpectedOrderScanned = unexpectedOrderScanned;
	}

	/**
	 * The back key is consumed so it never reaches the base class; other keys go to the scanner
	 * module first and on to the base class unless it returns TRUE, with a null result counting as
	 * not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else if (scannerModule != null) {
			Boolean handled = scannerModule.onKeyDown(keyCode, event);
			if (Boolean.TRUE.equals(handled)) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Same forwarding as onKeyDown, without the back-key rule.
		if (scannerModule != null) {
			Boolean handled = scannerModule.onKeyUp(keyCode, event);
			if (Boolean.TRUE.equals(handled)) {
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Sets every order box, and item boxes only while part-number scanning is on.
	 */
	void updateCheckBoxes(Boolean checked) {
		if (orderCheckboxMap != null) {
			Collection<CheckBox> oboxes =  orderCheckboxMap.values();
			Iterator<CheckBox> oit = oboxes.iterator();
			while (oit.hasNext()) {
				CheckBox checkBox = oit.next();
				checkBox.setChecked(checked);
			}
		}

		if (itemCheckboxMap != null && DrareTorServer.getScanForPartNumbers()) {
			Collection<CheckBox> iboxes =  itemCheckboxMap.values();
			Iterator<CheckBox> iit = iboxes.iterator();
			while (iit.hasNext()) {
				CheckBox checkBox = iit.next();
				checkBox.setChecked(checked);
			}
		}
	}

}
