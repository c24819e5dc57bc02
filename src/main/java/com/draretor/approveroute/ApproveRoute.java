/*
 * Screen that lists the current stop's delivery and pickup orders, each with a checkbox and its
 * item rows, so the driver confirms which orders to keep. On Done, any unchecked order triggers a
 * confirmation dialog; accepting it removes the unchecked orders from the manifest and then runs
 * ApproveRouteTask, while with every order checked the task runs at once. The "FROM" extra decides
 * whether an odometer reading and vehicle id are read and later used to start the route.
 */
package com.draretor.approveroute;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.driver.RouteBasedActivity;
import com.draretor.model.Item;
import com.draretor.model.Order;
import com.draretor.model.Stop;
import com.draretor.utilities.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApproveRoute extends RouteBasedActivity {

    private Stop stop;
    private TableLayout table;
    private Button doneButton;
    /**
     * Maps each listed order to its row checkbox; the same map instance is handed to
     * SelectAllOnClickListener, so select-all sees every order added later.
     */
    private Map<Order, CheckBox> orderCheckboxMap;
    private String from;
    private String odometerReading = null;
    private Integer vehicleId;

    /**
     * Holds this activity so the anonymous click listeners can pass it to ApproveRouteTask.
     */
    private RouteBasedActivity ack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_route);
        // The stop must be fetched before setup, which dereferences it to build the rows.
        stop = DrareTorServer.getCurrentStop();

        doneButton = (Button) findViewById(R.id.doneApprovingButton);
        table = (TableLayout) findViewById(R.id.approveInvoiceTable);

        // setup runs before from, odometerReading and vehicleId are assigned, which works because
        // the Done listener reads those fields only when clicked.
        setup();

        // The "FROM" extra must be present, since equals is called on it directly.
        from = getIntent().getStringExtra("FROM");
        if (from.equals("startRoute")) {
            odometerReading = getIntent().getStringExtra("ODOMETER");
            // -1 is the default when no "VEHICLE_ID" extra was sent; for example, an intent
            // without it gives -1, which becomes null.
            vehicleId = getIntent().getIntExtra("VEHICLE_ID", -1);
            if (vehicleId == -1) vehicleId = null;
        }

        ack = this;
    }

    private void setup() {
        // A fresh map on each setup, together with clearing the table, keeps checkboxes from
        // earlier rows out of later checks.
        orderCheckboxMap = new HashMap<Order, CheckBox>();
        if (table != null) {
            table.removeAllViews();
            // Deliveries are added before pickups, so they appear first in the table.
            if (stop.hasDelivery()) {
                setupDeliveries(table);
            }
            if (stop.hasPickup()) {
                setupPickups(table);
            }
        }

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // A stop with no orders leaves the map empty, so nothing counts as removable and the
            // task runs directly.
            if (hasOrdersToRemove()) {
                confirmRemove();
            } else {
                Utilities.executeOnExecutor(new ApproveRouteTask(from, odometerReading, vehicleId, ack));
            }
            }
        });
    }

    private void confirmRemove() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.approveOrderWarning)); //$NON-NLS-1$
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        // Only OK removes orders and continues; Cancel closes the dialog and leaves the screen as
        // it was, so the driver can change the boxes.
        alert.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    removeOrders();
                }
        });
        alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alert.show();
    }

    /**
     * Returns true at the first unchecked box found; the map's iteration order does not affect the
     * result.
     */
    private Boolean hasOrdersToRemove() {
        for (Map.Entry<Order, CheckBox> entry : orderCheckboxMap.entrySet()) {
            if (!entry.getValue().isChecked())
                return true;
        }
        return false;
    }

    private void removeOrders() {
        List<Order> ordersToRemove = new ArrayList<Order>();
        for (Map.Entry<Order, CheckBox> entry : orderCheckboxMap.entrySet()) {
            if (!entry.getValue().isChecked())
                ordersToRemove.add(entry.getKey());
        }
        // The manifest is updated before the task is started, so the route is approved with the
        // unchecked orders already gone.
        DrareTorServer.removeOrdersFromManifest(ordersToRemove);
        Utilities.executeOnExecutor(new ApproveRouteTask(from, odometerReading, vehicleId, ack));
    }


    private void setupPickups(TableLayout list) {
        LayoutInflater inflater = getLayoutInflater();

        list.addView(inflater.inflate(R.layout.invoicelistpickuplabel, null));
        list.addView(inflater.inflate(R.layout.approve_table_seperator, null));

        List<Order> orders = stop.getPickups();
        for (Order order : orders) {
            addOrderInfo(list, order, inflater);
        }
    }

    private void setupDeliveries(TableLayout list) {
        LayoutInflater inflater = getLayoutInflater();

        list.addView(inflater.inflate(R.layout.invoicelistdeliverylabel, null));
        list.addView(inflater.inflate(R.layout.approve_table_seperator, null));

        List<Order> orders = stop.getDeliveries();
        for (Order order : orders) {
            addOrderInfo(list, order, inflater);
        }
    }

    private void addOrderInfo(TableLayout list, Order order, LayoutInflater inflater) {
        TableRow row = (TableRow) inflater.inflate(R.layout.approve_invoice_row, null);
        TextView invoice = (TextView) row.findViewById(R.id.orderDetail);
        invoice.setText(order.getInvoice());
        CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkBox);
        // Map keys follow Order's equals and hashCode, so two orders that compare equal would
        // share one entry.
        orderCheckboxMap.put(order, checkBox);
        list.addView(row);

        // A null or empty item list adds no item rows, only the order's own row.
        if (order.getItems() != null && !order.getItems().isEmpty()) {
            for (Item item : order.getItems()) {
                TableRow itemRow = (TableRow) inflater.inflate(R.layout.approve_item_row, null);
                TextView number = (TextView) itemRow.findViewById(R.id.itemNumber);
                number.setText(item.getItemNumber());
                TextView description = (TextView) itemRow.findViewById(R.id.description);
                description.setText(item.getDescription());
                list.addView(itemRow);
            }
        }

        // The select-all box is in the activity layout rather than the row, so its listener is
        // replaced once per order; each replacement holds the same shared map, so the last one
        // still covers every order.
        CheckBox selectAllCheckbox = (CheckBox) findViewById(R.id.selectAllCheckbox);
        selectAllCheckbox.setOnClickListener(new SelectAllOnClickListener(orderCheckboxMap));
    }


}
