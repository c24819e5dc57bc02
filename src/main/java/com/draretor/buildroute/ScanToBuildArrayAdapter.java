package com.draretor.buildroute;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draretor.driver.R;
import com.draretor.dto.extra.DeliveryOrderBean;
import com.draretor.dto.extra.EXTRAStop;
import com.draretor.dto.extra.OrderDetailBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * One row per stop, listing its invoices in order, each followed by its detail lines with a pickup
 * checkbox.
 */
class ScanToBuildArrayAdapter extends ArrayAdapter<EXTRAStop> {
    private final BuildRouteActivity routeActivity;

    public ScanToBuildArrayAdapter(BuildRouteActivity context, List<EXTRAStop> values) {
        super(context, R.layout.scan_to_build_route_row, values);
        this.routeActivity = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) routeActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = null;

        // convertView is ignored and each row is inflated fresh. Invoice and detail rows are
        // appended below, so a reused view would accumulate rows from earlier bindings.
        rowView = inflater.inflate(R.layout.scan_to_build_route_row, parent, false);

        final EXTRAStop stop = getItem(position);

        TextView nameTextView = (TextView) rowView.findViewById(R.id.stopNameLabel);
        StringBuilder sb = new StringBuilder("");

        // A stop without a client shows an empty name.
        if (stop.getClient() != null) {
            sb.append(stop.getClient().getBusinessName());
        }

        nameTextView.setText(sb.toString());
        TextView addressTextView = (TextView) rowView.findViewById(R.id.scanToBuildAddress);
        // The address line is hidden when the client or its address is missing.
        if (stop.getClient() != null && stop.getClient().getAddressId() != null) {
            addressTextView.setText(stop.getClient().getAddressId().fullAddress());
        } else {
            addressTextView.setVisibility(View.GONE);
        }

        LinearLayout layout = (LinearLayout) rowView.findViewById(R.id.scanToBuildRouteParent);
        // The listener keeps this position. It stays valid only until the list changes, and rows
        // rebuilt afterwards get new listeners.
        layout.setOnLongClickListener(new ScanToBuildArrayLongPressListener(this, position));

        List<DeliveryOrderBean> currentOrders = stop.currentOrdersAsList();

        if (!currentOrders.isEmpty()) {
            // Orders by invoice text, for example "A10" before "A9". Every order must have a
            // non-null invoice.
            Collections.sort(currentOrders, new Comparator<DeliveryOrderBean>() {
                @Override
                public int compare(DeliveryOrderBean lhs, DeliveryOrderBean rhs) {
                    return lhs.getInvoice().compareTo(rhs.getInvoice());
                }
            });

            for (int i = 0; i < currentOrders.size(); i++) {
                final DeliveryOrderBean order = currentOrders.get(i);
                LinearLayout invoiceRow = (LinearLayout) inflater.inflate(R.layout.scan_to_build_route_invoice_row, parent, false);
                TextView invoiceText = (TextView) invoiceRow.findViewById(R.id.scanToBuildInvoice);

                invoiceText.setText(order.getInvoice());


                layout.addView(invoiceRow);
                if (order.getDetails() != null && !order.getDetails().isEmpty()) {

                    for (final OrderDetailBean orderDetailBean : order.getDetails()) {

                        View detailRow = inflater.inflate(R.layout.scan_to_build_route_parts_detail_row, parent, false);
                        TextView orderDetailTextView = (TextView) detailRow.findViewById(R.id.orderDetailTextView);
                        orderDetailTextView.setText(orderDetailBean.orderDetails());

                        CheckBox checkBox = (CheckBox) detailRow.findViewById(R.id.orderScanCheckbox);
                        // Shown checked only when a scan time exists and the scanned quantity
                        // equals the quantity. Both being null counts as equal. It is set before the
                        // listener, so showing a row changes nothing.
                        if (orderDetailBean.getPickupScanTime() != null && Objects.equals(orderDetailBean.getQuantityScanned(), orderDetailBean.getQuantity())) {
                            checkBox.setChecked(true);
                        }

                        // Checking marks the full quantity scanned (when known) and stamps the
                        // time. Unchecking clears quantity, time and tapped flag. Both cases
                        // redraw the list.
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    if (orderDetailBean.getQuantity() != null) {
                                        orderDetailBean.setQuantityScanned(orderDetailBean.getQuantity());
                                    }
                                    orderDetailBean.setPickupScanTime(System.currentTimeMillis());

                                } else {
                                    orderDetailBean.setQuantityScanned(null);
                                    orderDetailBean.setPickupScanTime(null);
                                    orderDetailBean.setPickupScanTapped(null);
                                }
                                notifyDataSetChanged();
                            }
                        });

                        layout.addView(detailRow);
                    }
                }

            }
        }


        return rowView;
    }

    public void setStops(List<EXTRAStop> stops) {
        // Copied first because stops may be the list this adapter wraps, and clear() would empty
        // it before addAll.
        ArrayList<EXTRAStop> stopList = new ArrayList<>(stops);
        this.clear();
        this.addAll(stopList);


    }

    public BuildRouteActivity getRouteActivity() {
        return routeActivity;
    }
}
