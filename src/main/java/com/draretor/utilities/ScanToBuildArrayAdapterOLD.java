/*
 * Shows each DestInfo as a row from scan_to_build_route_row_old, with a name line and an address
 * line. The fedex flag, fixed at construction, chooses whether the name line shows the invoice or
 * the items plus an optional id.
 */
package com.draretor.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draretor.driver.R;
import com.draretor.dto.extra.DestInfo;

import java.util.List;

// Array adapter that shows a list of scanned destinations.
public class ScanToBuildArrayAdapterOLD extends ArrayAdapter<DestInfo> {
    private final Context context;
    private final List<DestInfo> scans;
    private final Boolean fedex;

    public ScanToBuildArrayAdapterOLD(Context context, List<DestInfo> scans, Boolean fedex) {
        super(context, R.layout.scan_to_build_route_row_old, scans);
        this.context = context;
        this.scans = scans;
        this.fedex = fedex;
    }

    /**
     * Inflates a fresh row on each call and ignores convertView, so rows are not recycled.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.scan_to_build_route_row_old, parent, false);

        DestInfo data = scans.get(position);

        TextView customerView = (TextView) rowView.findViewById(R.id.scanToBuildInvoice);
        // fedex is unboxed here, so it must not be null.
        if(!fedex) {
            customerView.setText(data.getName() + " (" + data.getInvoice() + ")");
        }
        else{
            // Example: name "Acme", items 3 and id 12 give "Acme (3) [id 12]"; with a null id the
            // bracket part is left out.
            customerView.setText(data.getName() + " (" + data.getItems() + ")"
            + (data.getId() != null ? " [id " + data.getId() + "]" : ""));
        }

        TextView addressView = (TextView) rowView.findViewById(R.id.scanToBuildAddress);
        addressView.setText(data.getFullAddress());

        return rowView;
    }
}
