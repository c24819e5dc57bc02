package com.draretor.proofof;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.driver.arrived.ArrivedStatus;
import com.draretor.model.Order;
import com.draretor.utilities.ArrivedUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists each delivery with a checkbox, checked by default, and an editable amount delivered.
 */
public class ProofOfDelivery extends ProofOf {

    public static final String SIGNER = ".Signer";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSigButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getSignature(false);
            }
        });
        
        // In Quick Approve mode the prompt says approve and the delivery label row is left out.
        if(!DrareTorServer.getSigCaptureEnabled() && DrareTorServer.getRemoveOrdersFromStop())  {
        	TextView t = (TextView)findViewById(R.id.signaturePrompt);
        	t.setText(R.string.approvestop);
        } else {
            table.addView(inflater.inflate(R.layout.invoicelistdeliverylabel, null));
        }
        
        table.addView(inflater.inflate(R.layout.proofofdeliveryheader, null));
        table.addView(inflater.inflate(R.layout.tableseparator4, null));

        final List<Order> deliveries = stop.getDeliveries();
        this.checkboxes = new ArrayList<CheckBox>();

        for(final Order deliverableOrder : deliveries){
        	
            TableRow docTr = (TableRow) inflater.inflate(R.layout.proofofdeliveryrow, null);
        	EditText amountDelivered = (EditText) docTr.findViewById(R.id.amountDelivered);

            // When the amount paid differs from the total, the field starts at the amount paid.
            // Otherwise it keeps the order's current amount delivered.
            if(deliverableOrder.getAmountPaid() != null && !deliverableOrder.getAmountPaid().equals(deliverableOrder.getTotal())){
            	deliverableOrder.setAmountDelivered(deliverableOrder.getAmountPaid());
            }
            // Locale.ENGLISH writes '.', so parseDouble in the watcher succeeds on the first try;
            // 12.5 shows as "12.50". The text is set before the watcher is attached, so this write
            // does not reach the order.
            amountDelivered.setText(String.format(Locale.ENGLISH, "%.2f", deliverableOrder.getAmountDelivered()));  
        	amountDelivered.setTag(deliverableOrder);
            amountDelivered.addTextChangedListener(new AmountDeliveredTextWatcher(deliverableOrder));
        	
        	TextView invoiceId = (TextView)docTr.findViewById(R.id.invoiceID);
            invoiceId.setText(deliverableOrder.getDisplayInvoice());
        	
            TextView total = (TextView) docTr.findViewById(R.id.total);
            total.setText( DrareTorServer.getDefaultCurrency() + String.format(Locale.ENGLISH, "%.2f", deliverableOrder.getTotal()));
        	
            docTr.setTag(deliverableOrder);

            CheckBox check = (CheckBox) docTr.findViewById(androidx.appcompat.R.id.checkbox);
            // Checked before the listener is attached, so the button label is not changed while
            // the rows are built.
            check.setChecked(true);
            check.setTag(deliverableOrder);
            
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The label becomes skipDeliveries only when no box is left checked.
					if(isChecked || anOrderIsChecked()) {
						if(DrareTorServer.getRemoveOrdersFromStop() && !DrareTorServer.getSigCaptureEnabled()) {
							getSigButton.setText(R.string.confirm);
						} else {
							getSigButton.setText(R.string.signBtnLabel);
						}
					} else {
						getSigButton.setText(R.string.skipDeliveries);
					}
				}
			});

                checkboxes.add(check);
                table.addView(docTr);

            // The box count row is read-only; it stays empty when nparts is null.
            if(DrareTorServer.getDisplayNParts()) {
                TableRow boxCntRow = (TableRow) inflater.inflate(R.layout.boxcountrow, null);
                
                TextView nParts = (TextView) boxCntRow.findViewById(R.id.bxCnt);
                nParts.setEnabled(false);

                if (deliverableOrder.getNparts() != null) {
                    nParts.setText(deliverableOrder.getNparts().toString());
                }
                table.addView(boxCntRow);
            }
            // Keeps the keyboard closed over the amount fields when the screen opens. It is set on
            // each pass, with the same effect.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The skip-signature item is offered only when signatures are not required.
		if (!DrareTorServer.getRequireSignature()) {
			mInflater.inflate(R.menu.proofofdelivery, menu);
		}
		return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	 // Super handles the delay item. The result is true for every item.
    	 super.onOptionsItemSelected(item);
    	 
    	 switch(item.getItemId()) {
    	 case R.id.skipSignature:
    		 // Skipping the signature submits all deliveries whatever the part-quantity setting
    		 // is, reports the stop, and moves on without removing unchecked orders.
    		 submitOrderChanges(false);
             ArrivedUtilities.reportDeliveryAndPickup(stop, false, 0, null, null, false);
     		 ArrivedStatus.check(this);
     		 break;
    	 }
        
        return true;
    }
}
