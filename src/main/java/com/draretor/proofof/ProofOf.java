package com.draretor.proofof;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TableLayout;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.driver.ReportDelayDialog;
import com.draretor.driver.RouteBasedActivity;
import com.draretor.driver.arrived.Arrived;
import com.draretor.driver.arrived.ArrivedStatus;
import com.draretor.model.Order;
import com.draretor.model.Stop;
import com.draretor.sigcapture.SelectSigner;
import com.draretor.sigcapture.SignatureCapture;
import com.draretor.sigcapture.SignatureDisclaimer;
import com.draretor.utilities.ArrivedUtilities;
import com.draretor.utilities.SubmitOrderChanges;

import java.util.ArrayList;
import java.util.List;

/**
 * Base screen for proof of delivery and pickup. Subclasses must fill checkboxes in onCreate, each
 * tagged with its Order, before getSignature or the option handlers run.
 */
public abstract class ProofOf extends RouteBasedActivity {

	Button getSigButton;
	MenuInflater mInflater;
    TableLayout table;
    List<CheckBox> checkboxes;
    Stop stop;
    LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.proofofdelivery);
        
		getSigButton = (Button)findViewById(R.id.signButton);

		// Quick Approve mode (no signature capture, orders removed from stop) relabels the button
		// as approve.
		if(!DrareTorServer.getSigCaptureEnabled() && DrareTorServer.getRemoveOrdersFromStop())  {
			getSigButton.setText(getString(R.string.approve), null);
		}
		
		table = (TableLayout)findViewById(R.id.invoiceTable);

        inflater = getLayoutInflater();

        stop = Arrived.getStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		mInflater = getMenuInflater();
		
		// findItem only sees items added by super, so this hides reportReturns before the delay
		// menu is inflated.
		MenuItem menuItem = menu.findItem(R.id.reportReturns);
		if(menuItem != null) {
			menuItem.setVisible(false);
		}
		
		mInflater.inflate(R.menu.repdelay, menu);
		return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch(item.getItemId()) {
    	case R.id.repDelay:
                    ReportDelayDialog delayDialog = new ReportDelayDialog();
                    delayDialog.promptForDelay(this, null);
    		return true;
    	default:
    		return super.onOptionsItemSelected(item);
    	}
    }
    
    /**
     * Submits every order of the chosen kind on the stop, checked or not.
     */
    void submitOrderChanges(Boolean isPickups) {
        if (!isPickups) {
            for(Order o : stop.getDeliveries()){
                SubmitOrderChanges.submit(o, null, null);
            }
        } else {
            for(Order o : stop.getPickups()){
                SubmitOrderChanges.submit(o, null, null);
            }
        }
    }
    
    /**
     * Indices count only checked boxes, so they run from 0 with no gaps. Three boxes with the
     * middle one unchecked give indices 0 and 1. Returns null when nothing is checked.
     */
    private String signatureParameters(Boolean isPickups) {
    	StringBuilder sb = new StringBuilder();
    	sb.append("&driver.id=").append(DrareTorServer.getDriverId());
    	sb.append("&business.id=").append(stop.getBusinessId());
    	sb.append("&remotelyCreated=").append(DrareTorServer.getUTC());

    	int i = 0;
    	for(CheckBox check : checkboxes){
    		if(check.isChecked()){
    			Order o = (Order)check.getTag();
    			sb.append(o.genSigParams(false, i));
                if(!isPickups) {
                    sb.append("&pickup[").append(i).append("]=false");
                } else {
                    sb.append("&pickup[").append(i).append("]=true");
                }
    			i++;
    		}
    	}
    	
    	if(i == 0) { // none were checked
    		return null;
    	} else {
    		return sb.toString();
    	}
    }
    
    /**
     * Also sets shouldDeliver to false on each returned order, so calling this changes the orders
     * themselves.
     */
    public List<Order> getUncheckedOrders (Boolean isPickup) {
    	List<Order> ordersSkipped = new ArrayList<Order>();
    	for(int i=0; i < checkboxes.size(); i++) {
    		if(!checkboxes.get(i).isChecked()){
    			Order o = (Order)checkboxes.get(i).getTag();
    			ordersSkipped.add(o);
    			o.setShouldDeliver(false);
    		}
    	}
    	return ordersSkipped;
    }

    /**
     * All checked goes straight on. A mix asks first, then shows the skip dialog. None checked
     * shows the skip dialog directly. Part-quantity changes are submitted before any dialog, so
     * they are sent even if the driver backs out.
     */
    void getSignature(final Boolean isPickups) {

        if(DrareTorServer.getEditPartQuantity()) {
            submitOrderChanges(isPickups);
        }

        if(anOrderIsUnchecked()){
    		if(anOrderIsChecked()) {
    			checkWithUser(isPickups);
    		}else {
    			skipOrderDialog(isPickups);
    		}
    	}  else {
    		//if Quick Approve is enabled and signature capture is not enabled, then submits the approved stop.
    		if(!DrareTorServer.getSigCaptureEnabled() && DrareTorServer.getRemoveOrdersFromStop() && !DrareTorServer.getRequireSignerName()){
    			ArrivedUtilities.reportDeliveryAndPickup(stop, false, 0, "", stop.getBusinessId(), false);
    		}
            completeSignature(isPickups);
    	}
    }
    
    /**
     * Negative leaves the screen as it is, so the driver can re-check orders.
     */
    private void checkWithUser(final Boolean isPickups) {
    	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
    	    @Override
    	    public void onClick(DialogInterface dialog, int which) {
    	        switch (which){
    	        case DialogInterface.BUTTON_POSITIVE:
    	        	skipOrderDialog(isPickups);
    	            break;
    	        case DialogInterface.BUTTON_NEGATIVE:
    	            //dont do anything
    	            break;
    	        }
    	    }
    	};

    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(getString(R.string.continueAndGetSignature))
    	    .setPositiveButton(getString(R.string.deliverAnyway), dialogClickListener)
    	    .setNegativeButton(getString(R.string.backToOrder), dialogClickListener)
    	    .show();	
    }

    /**
     * There are three routes. With checked orders and signature capture on, it opens the
     * disclaimer when one is set, otherwise capture. With capture off but a signer name required,
     * it opens SelectSigner, and params may be null. Everything else, including capture on with
     * nothing checked, goes to ArrivedStatus.check.
     */
    public void completeSignature (Boolean isPickups){
    	String signatureParams = signatureParameters(isPickups);
        
    	if(signatureParams != null && DrareTorServer.getSigCaptureEnabled()) {
            Intent intent;
			if (DrareTorServer.getSignatureDisclaimer() != null && !DrareTorServer.getSignatureDisclaimer().equals("")) {
				intent = new Intent(this, SignatureDisclaimer.class);
			}else {
				intent = new Intent(this, SignatureCapture.class);
			}
    		
    		// The key must match the receiving activity's key character for character.
    		intent.putExtra(" com.draretor.sigcapture.parameters", signatureParams);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

    		startActivity(intent);
    		// Finishing stops Back from returning here. REORDER_TO_FRONT brings an existing
    		// instance forward instead of stacking a new one.
    		finish();
    	} else if (!DrareTorServer.getSigCaptureEnabled() && DrareTorServer.getRequireSignerName()){
            Intent intent = new Intent(this, SelectSigner.class);
    		
    		intent.putExtra(" com.draretor.sigcapture.parameters", signatureParams);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

    		startActivity(intent);
    		finish();
    	} else {
    		ArrivedStatus.check(this);
    	}
    }
    
    /**
     * The checkbox listeners call this after the box has changed, so the result includes that box.
     */
    Boolean anOrderIsChecked() {
    	for(CheckBox check : checkboxes) {
    		if(check.isChecked()) return true;
    	}
    	
    	return false;
    }
    
    private Boolean anOrderIsUnchecked() {
    	for(CheckBox check : checkboxes) {
    		if(!check.isChecked()) return true;	
    	}
    	
    	return false;
    }

    private void skipOrderDialog (Boolean isPickups) {
        SkipOrderDialog skipOrderDialog = new SkipOrderDialog(this, stop, isPickups);
        skipOrderDialog.showModal();
    }
}
