/*
 * Records cash-on-delivery payment for one order of the current stop, found by the invoice extra.
 * Each payment method is a CODRowGroup whose checkbox and amount changes all route into
 * updateAmountRemaining, which sums enabled rows, shows received and remaining, and gates the
 * apply-to-all box and save button. Rows are rebuilt on every onResume; CODSaveButtonListener
 * later writes their state into the order.
 */
package com.draretor.cod;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.draretor.driver.BaseActivity;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.generic.FinishButtonClickListener;
import com.draretor.model.Order;
import com.draretor.model.Stop;
import com.draretor.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CODActivity extends BaseActivity {

	/**
	 * order is the live object the save listener writes into; editOrder is a copy that supplies
	 * initial row amounts and receives amountPaid while editing.
	 */
	private Order order;
	private Order editOrder;
	private TextView amountRemaining;
	private TextView pickupNotes;
	private TextView amountReceived;
	private CODRowGroup cashRow;
	private CODRowGroup checkRow;
	private CODRowGroup chargeRow;
	private CODRowGroup accountRow;
	private TextView partsValue;
	private CheckBox applyToAll;
	private Button saveButton;
	
	/**
	 * Created in refresh before initRows, because row constructors already call back into
	 * updateAmountRemaining, which iterates this list.
	 */
	private List<CODRowGroup> rows;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cod);
		String invoice="";
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			invoice = extras.getString("invoice");
			
			Stop stop = DrareTorServer.getCurrentStop();
			if(stop != null){
				order = stop.getOrderByInvoice(invoice);
			}
			editOrder = new Order(order);
		}
		
		amountRemaining = (TextView)findViewById(R.id.differanceNumber);
		pickupNotes = (TextView)findViewById(R.id.pickupNotes);
		amountReceived = (TextView)findViewById(R.id.amountReceived);
		applyToAll = (CheckBox)findViewById(R.id.applyToAll);
		saveButton = (Button)findViewById(R.id.saveCODInfoButton);
		Button cancelButton = (Button)findViewById(R.id.cancelCODButton);
		Button notesButton = (Button)findViewById(R.id.notesEditButton);
		TextView orderInfoLabel = (TextView)findViewById(R.id.orderinfoLabel);

		

		saveButton.setOnClickListener(new CODSaveButtonListener(this));
		cancelButton.setOnClickListener(new FinishButtonClickListener(this));
		notesButton.setOnClickListener(new NotesListener(order, this));
		
		partsValue = (TextView)findViewById(R.id.partsValue);
		// Locale.ENGLISH keeps a dot decimal separator so Double.parseDouble can read the text
		// back later.
		partsValue.setText( String.format(Locale.ENGLISH, "%.2f", order.getTotal()));
				
		
		orderInfoLabel.setText(Utilities.addDeliverByDate(order, order.getDisplayInvoice()));
	}

	/**
	 * Example: parts 120.00 with cash 100 and check 20 enabled gives received 120.00 and remaining
	 * 0.00; two rows are enabled, so apply-to-all is disabled and unchecked. A non-null
	 * forcedPartsValue replaces the on-screen parts value; unparseable text counts as 0.
	 */
	public synchronized void updateAmountRemaining(Double forcedPartsValue)
	{
		Double received = 0.00;
		for(CODRowGroup row : rows)
		{
			if(row.isEnabled()) received+=row.getAmount();
		}
		
		Double pVal;
		try
		{
			if(forcedPartsValue == null)
				pVal = Double.parseDouble(partsValue.getText().toString());
			else
				pVal = forcedPartsValue;
		}
		catch(Exception ex)
		{
			pVal = 0.00;
		}
		
		amountReceived.setText(String.format(Locale.ENGLISH, "%.2f", received));
		// Only the copy changes here; the real order's amountPaid is set on save.
		editOrder.setAmountPaid(received);
		Double remaining = pVal-received;
		amountRemaining.setText(String.format(Locale.ENGLISH, "%.2f", remaining));
		
		Boolean onlyOneChecked = onlyOneChecked();
		applyToAll.setEnabled(onlyOneChecked);
		if(!onlyOneChecked)
			applyToAll.setChecked(onlyOneChecked);
		
		// While initRows is still constructing rows some of these are null, so the save-button
		// check waits until all four exist.
		if(checkRow == null || cashRow == null || chargeRow == null || accountRow == null)
			return;
		
		// Save needs at least one enabled method, and an enabled check row also needs a non-empty
		// memo, which holds the check number.
		if(!cashRow.isEnabled() && ! chargeRow.isEnabled() && !accountRow.isEnabled() && !checkRow.isEnabled())
			saveButton.setEnabled(false);
		else if(checkRow.isEnabled() && (checkRow.getMemo() == null || checkRow.getMemo().isEmpty()))
			saveButton.setEnabled(false);
		else
			saveButton.setEnabled(true);
	}
	
	/**
	 * True only when exactly one row is checked; it gates apply-to-all and the parts-value prefill
	 * in CODRowGroup.updateFields.
	 */
	public synchronized Boolean onlyOneChecked()
	{
		Integer enabledCount = 0;
		for(CODRowGroup row : rows)
		if(row.isEnabled()) enabledCount++;
		return ((enabledCount == 1)) ? true:false;
	}
	
	public synchronized String getPartsValue()
	{
		return partsValue.getText().toString();
	}
	
	/**
	 * Reads back the formatted total last shown by updateAmountRemaining; a parse failure yields
	 * 0.
	 */
	public synchronized Double getAmountReceived()
	{
		Double ret = 0.00;
		try
		{
			ret = Double.parseDouble(amountReceived.getText().toString());
		}
		catch(Exception ex)
		{
			ret = 0.00;
		}
		return ret;
	}
	
	private void initRows()
	{	
		// Amounts and memos come from editOrder, checked states from order. Rows join the list
		// only after all four exist, so during construction onlyOneChecked sees none and no
		// prefill happens.
		checkRow = new CODRowGroup((CheckBox) findViewById(R.id.checkCheckBox), (EditText) findViewById(R.id.checkRecv), 
							(Button) findViewById(R.id.checkButton), this, editOrder.getCheckAmount(),editOrder.getCheckNum(),(order.getCheckChecked()));	
		cashRow = new CODRowGroup((CheckBox) findViewById(R.id.cashCheckBox), (EditText) findViewById(R.id.cashRecv), 
				(Button) findViewById(R.id.cashButton), this,editOrder.getCashAmount(),editOrder.getCashMemo(),(order.getCashChecked()));	
		chargeRow = new CODRowGroup((CheckBox) findViewById(R.id.creditCheckBox), (EditText) findViewById(R.id.creditRecv), 
				(Button) findViewById(R.id.creditButton), this,editOrder.getChargeAmount(),editOrder.getChargeMemo(), (order.getChargeChecked()));
		accountRow = new CODRowGroup((CheckBox) findViewById(R.id.accountCreditCheckbox), (EditText) findViewById(R.id.acctCreditRecv), 
				(Button) findViewById(R.id.accountCreditMemo), this, editOrder.getCreditAmount(), editOrder.getCreditMemo(), (order.getCreditChecked()));
		rows.add(checkRow);
		rows.add(cashRow);
		rows.add(chargeRow);
		rows.add(accountRow);
	}
	
	public Order getOrder()
	{
		return order;
	}

	public CODRowGroup getCheckRow() {
		return checkRow;
	}
	
	public CODRowGroup getCashRow() {
		return cashRow;
	}

	public CODRowGroup getChargeRow() {
		return chargeRow;
	}

	public CODRowGroup getAccountRow() {
		return accountRow;
	}
	
	public List<CODRowGroup> getRows()
	{
		return rows;
	}

	public Boolean applyToAll() {
		return applyToAll.isChecked();
	}
	
	public void updateNotesField(String newNote)
	{
		pickupNotes.setText(newNote);
	}
	
	private void refresh()
	{
		pickupNotes.setText(order.getNotes());
		// Each resume builds a new list and new rows; the final update then computes totals with
		// all four present.
		rows = new ArrayList<CODRowGroup>();
		initRows();
		updateAmountRemaining(null);
	}
		
	@Override
	protected void onResume()
	{
		super.onResume();
		refresh();
	}

	/**
	 * Neither override calls BaseActivity: this screen inflates no menu, and selections are
	 * consumed without action.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}
}
