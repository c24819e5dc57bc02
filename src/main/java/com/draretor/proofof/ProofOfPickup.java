package com.draretor.proofof;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.driver.arrived.ArrivedStatus;
import com.draretor.driver.arrived.view.ItemsTableGenerator;
import com.draretor.model.Order;
import com.draretor.utilities.ArrivedUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists each pickup with a checkbox, checked by default, plus its items when it has any.
 */
public class ProofOfPickup extends ProofOf {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getSigButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getSignature(true);
            }
        });

        // In Quick Approve mode the prompt says approve. Otherwise the pickup label row is added
        // and the prompt is set to proof of pickup.
        if(!DrareTorServer.getSigCaptureEnabled() && DrareTorServer.getRemoveOrdersFromStop())  {
        	TextView t = (TextView)findViewById(R.id.signaturePrompt);
        	t.setText(R.string.approvestop);
        } else {
            table.addView(inflater.inflate(R.layout.pickuplabel, null));

            TextView t = (TextView)findViewById(R.id.signaturePrompt);
            t.setText(R.string.proofOfPickup);
        }

        table.addView(inflater.inflate(R.layout.proofofdeliverypickupheader, null));
        table.addView(inflater.inflate(R.layout.tableseparator4, null));

        final List<Order> pickups = stop.getPickups();
        checkboxes = new ArrayList<CheckBox>();

        for(final Order returnOrder : pickups){

            TableRow docTr = (TableRow) inflater.inflate(R.layout.pickuprow, null);

            TextView invoiceId = (TextView)docTr.findViewById(R.id.invoiceID);
            invoiceId.setText(returnOrder.getDisplayInvoice());


            TextView total = (TextView) docTr.findViewById(R.id.total);
            // Formats with the device's default locale, so the decimal mark follows the device,
            // unlike the delivery screen.
            total.setText( DrareTorServer.getDefaultCurrency() + String.format("%.2f", returnOrder.getTotal()));

            docTr.setTag(returnOrder);

            CheckBox check = (CheckBox) docTr.findViewById(androidx.appcompat.R.id.checkbox);

            // Checked before the listener is attached, so building the rows does not touch the
            // button label.
            check.setChecked(true);
            check.setTag(returnOrder);

            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The label falls back to skipDeliveries when the last checked pickup is
                    // unchecked.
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

            // The items table is added only for a non-null, non-empty item list.
            if(returnOrder.getItems() != null && !returnOrder.getItems().isEmpty())
                table.addView(ItemsTableGenerator.getItemsTable(returnOrder, inflater));

            
            if(DrareTorServer.getDisplayNParts()) {
                TableRow boxCntRow = (TableRow) inflater.inflate(R.layout.boxcountrow, null);

                TextView nParts = (TextView) boxCntRow.findViewById(R.id.bxCnt);
                nParts.setEnabled(false);

                if (returnOrder.getNparts() != null) {
                    nParts.setText(returnOrder.getNparts().toString());
                }
                table.addView(boxCntRow);
            }

            // Keeps the keyboard hidden when the screen opens. It is set on each pass, with the
            // same effect.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The skip-signature item appears only when signatures are not required.
		if (!DrareTorServer.getRequireSignature()) {
			mInflater.inflate(R.menu.proofofpickup, menu);
		}
		return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Super handles the delay item. The result is true for every item.
    	super.onOptionsItemSelected(item);
    	 
    	switch(item.getItemId()) {
        case R.id.skipSignature:
            // Submits all pickups, reports the stop, and moves on without removing unchecked
            // orders.
            submitOrderChanges(true);
            ArrivedUtilities.reportDeliveryAndPickup(stop, false, 0, null, null, false);
            ArrivedStatus.check(this);
            break;
        }
        
        return true;
    }
}
