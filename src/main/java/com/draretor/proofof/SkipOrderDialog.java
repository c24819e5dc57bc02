package com.draretor.proofof;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.model.Order;
import com.draretor.model.SkipReason;
import com.draretor.model.Stop;
import com.draretor.utilities.ArrivedUtilities;
import com.draretor.utilities.SubmitOrderChanges;

import java.util.List;

/**
 * Asks for a skip reason for the unchecked orders, removes them from the manifest, then continues
 * to the signature step.
 */
class SkipOrderDialog {

    private final ProofOf activity;
    private final Stop stop;
    private final Boolean isPickups;
    private final List<Order> unCheckedOrdersList;
    private TextView description;
    private Spinner spinner;

    public SkipOrderDialog(ProofOf activity, Stop stop, Boolean isPickups){
        this.activity = activity;
        this.stop = stop;
        this.isPickups = isPickups;
        // Taken once, here. getUncheckedOrders has already set shouldDeliver to false on these
        // orders, and Cancel does not restore it.
        this.unCheckedOrdersList = activity.getUncheckedOrders(isPickups);
    }

    public void showModal(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.skipstop, null);
        builder.setView(dialogView);
        
        description = (TextView)dialogView.findViewById(R.id.skipDescription);
        final RadioButton moveStopRadio = (RadioButton)dialogView.findViewById(R.id.moveStopRadio);
        final RadioButton rmStopRadio = (RadioButton)dialogView.findViewById(R.id.removeStopRadio);
        // Reuses the stop-skip layout, so the stop-level controls are hidden and the label is
        // changed to skip order.
        rmStopRadio.setVisibility(View.GONE);
        moveStopRadio.setVisibility(View.GONE);
        TextView skipStopLabel = (TextView)dialogView.findViewById(R.id.skipStopLabel);
        skipStopLabel.setText(R.string.skipOrder);
        TextView stopTextView = (TextView)dialogView.findViewById(R.id.stopNumber);
        stopTextView.setVisibility(View.GONE);
        stopTextView = (TextView)dialogView.findViewById(R.id.stopText);
        stopTextView.setVisibility(View.GONE);

        spinner = (Spinner) dialogView.findViewById(R.id.reasonSpinner);
        List<SkipReason> skipReasonList = DrareTorServer.getSkipReasons();
        if(skipReasonList != null) {
            ArrayAdapter<SkipReason> adapter = new ArrayAdapter<SkipReason>(activity, android.R.layout.simple_spinner_item, skipReasonList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (description != null) {
                        // Looks the reason up by position in a fresh getSkipReasons list, which
                        // must keep the same order as the adapter's list.
                        if (((SkipReason) DrareTorServer.getSkipReasons().get(position)).getPromptForDesc()) {
                            description.setVisibility(View.VISIBLE);
                        } else {
                            description.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    if (description != null) {
                        description.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            spinner.setVisibility(View.GONE);
        }

        builder.setPositiveButton(activity.getString(R.string.confirmSkipBtnLabel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

        		if(DrareTorServer.getEditPartQuantity()) {
                    submitOrderChanges();
        		}
        		
        		SkipReason reason = (SkipReason) spinner.getSelectedItem();
        		// The description text is stored as the skip reason even when its field is hidden.
        		String des = description.getText() != null ? description.getText().toString() : "";
        		
        		for(Order o : unCheckedOrdersList) {
        			if(reason != null) {
        				o.setSkipReasonId(reason.getId());
        			}
        			o.setSkipReason(des);
                }
        		
        		// Reasons are set before removal, so the removed orders carry them.
        		DrareTorServer.removeOrdersFromManifest(unCheckedOrdersList);

        		//if Quick Approve is enabled and signature capture is not enabled, then submits the approved stop.
        		if(!DrareTorServer.getSigCaptureEnabled() && DrareTorServer.getRemoveOrdersFromStop()) {
        			ArrivedUtilities.reportDeliveryAndPickup(stop, false, 0, "", stop.getBusinessId(), false);
        		}
        		
                // Continues with the still-checked orders; signatureParameters reads only checked
                // boxes.
                activity.completeSignature(isPickups);
            }
        });

        builder.setNegativeButton(activity.getString(R.string.cancelBtnLabel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Do nothing
            }
        });

        //Display dialog
        builder.show();
    }

    /**
     * Submits every order of the chosen kind, checked or not, in the same way as
     * ProofOf.submitOrderChanges.
     */
    private void submitOrderChanges() {
        if(isPickups) {
            for(Order o : stop.getPickups()){
                SubmitOrderChanges.submit(o, null, null);
            }
        } else {
            for(Order o : stop.getDeliveries()){
                SubmitOrderChanges.submit(o, null, null);
            }
        }
    }

}
