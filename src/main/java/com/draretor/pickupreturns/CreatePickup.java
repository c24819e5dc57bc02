/*
 * Creates a pickup order from the current stop to a destination chosen from the current route.
 * onCreate builds the order with the pickup type and default items, shows them, builds the
 * destination list and immediately asks for a destination. The chosen stop decides whether the
 * deliver-on-this-route checkbox is checked and editable. On submit, the checkbox and the presence
 * of a route pick which stops are passed to DrareTorServer.createOrder, with PickupCallback
 * receiving the outcome.
 */
package com.draretor.pickupreturns;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.driver.arrived.view.ItemsTableGenerator;
import com.draretor.model.Order;
import com.draretor.model.Route;
import com.draretor.model.Stop;

import java.util.ArrayList;
import java.util.List;

public class CreatePickup extends Activity  {

	private TextView toName;
	private EditText invoice;
	private Stop fromStop;
	private Stop toStop;
	private Order order;
	private CheckBox deliverOnThisRouteCheckbox;
	
	private ArrayAdapter<Stop> destinationAdapter;
	
	private Integer selectedDest;
	
	/**
	 * Set from the first and last stops of the route in createDestinationList and used as the
	 * order's source and cascade warehouse.
	 */
	private Stop sourceWarehouse;
	private Stop destWarehouse;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_pickup);
        
        fromStop = DrareTorServer.getCurrentStop();
        TextView tv = (TextView)findViewById(R.id.stopName);
        tv.setText(fromStop.toString());
        
        toName = (TextView)findViewById(R.id.toName);
        
        Button changeButton = (Button)findViewById(R.id.changeButton);
        changeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				promptForDestination();
			}});
        
        invoice = (EditText)findViewById(R.id.invoice);
                
        order = new Order();
        order.setOrderType(DrareTorServer.getPickupOrderCode());
        order.setItems(DrareTorServer.getDefaultOrderItems());
        
        LayoutInflater inflater = getLayoutInflater();
        ScrollView itemList = (ScrollView)findViewById(R.id.itemList);
        itemList.removeAllViews();
        itemList.addView(ItemsTableGenerator.getItemsTable(order, inflater));
        
        deliverOnThisRouteCheckbox = (CheckBox)findViewById(R.id.deliverOnThisRouteCheckbox);
        
        Button cancelButton = (Button)findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}});
        
        Button submitButton = (Button)findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createPickup();
			}});
        
        createDestinationList();
		
		promptForDestination();
    }
    
    private void createDestinationList() {
    	Route currentRoute = DrareTorServer.getRoute();
    	if (currentRoute != null) {
    		Stop[] possibleDestinations = currentRoute.getStops();
    		List<Stop> destinationList = new ArrayList<Stop>(possibleDestinations.length - 2);

    		sourceWarehouse = possibleDestinations[0];
    		destWarehouse = possibleDestinations[possibleDestinations.length - 1];
    		
    		// Starts at 1 so the source warehouse is never a destination. The current stop,
    		// compared by reference, is also skipped, and the last stop, the destination
    		// warehouse, stays selectable.
    		for (int i = 1; i < possibleDestinations.length; ++i) {
    			if (possibleDestinations[i] != fromStop) {
    				destinationList.add(possibleDestinations[i]);
    			}
    		}
    		destinationAdapter = new ArrayAdapter<Stop>(this, android.R.layout.select_dialog_singlechoice, android.R.id.text1, destinationList);
    	}
    }
    
    private void promptForDestination() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(getString(R.string.selectDestination));
		builder.setSingleChoiceItems(destinationAdapter, -1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedDest = which;
				((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
			}});
		builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				toStop = (Stop)destinationAdapter.getItem(selectedDest);
				toName.setText(toStop != null ? toStop.toString() : "");
				// A stop already arrived at cannot be delivered on this route, so the checkbox is
				// cleared and locked. Otherwise delivery on this route is the default, and it is
				// locked on only when the destination is the final warehouse.
				if (toStop.hasArrived()) {
					deliverOnThisRouteCheckbox.setChecked(false);
					deliverOnThisRouteCheckbox.setEnabled(false);
				} else {
					deliverOnThisRouteCheckbox.setChecked(true);
					deliverOnThisRouteCheckbox.setEnabled(toStop != destWarehouse);
				}
			}});
		
		AlertDialog dialog = builder.create();
		dialog.show();
		// OK starts disabled after show() and is enabled by a selection, so selectedDest is set
		// before OK can be pressed.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }
    
    private void createPickup() {
    	// Submitting without a destination reopens the chooser instead of creating anything.
    	if (toStop == null) {
    		promptForDestination();
    		return;
    	}
    	if (invoice.getText().length() > 0) {
			order.setInvoice(invoice.getText().toString());
		}
		order.setIsPickup(true);
		order.setOrderType(DrareTorServer.getPickupOrderCode());
		PickupCallback callback = new PickupCallback(this);
		Route route = DrareTorServer.getRoute();
		// Checked means deliver directly to the destination on this manifest. Unchecked routes the
		// order to the end warehouse with the chosen stop as the cascade target. With no route,
		// the order cascades from the source warehouse with the current stop as the pickup point.
		if (deliverOnThisRouteCheckbox.isChecked()) {
			if (route != null) {
				// Deliver to destination on this route
				DrareTorServer.createOrder(order, fromStop, toStop, null, null, sourceWarehouse, route.getManifest(), callback);
			}
		} else {
			if (route != null) {
				// Deliver to next warehouse on route, cascade to destination
				DrareTorServer.createOrder(order, fromStop, destWarehouse, null, toStop, sourceWarehouse, route.getManifest(), callback);
			} else {
				// No route - cascade through all steps of order
				DrareTorServer.createOrder(order, sourceWarehouse, toStop, fromStop, null, sourceWarehouse, null, callback);
			}
		}
    }
}
