/*
 * Fills an order's header row with a pickup or delivery label followed by its invoice.
 */
package com.draretor.scanner.invoicescanning;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draretor.driver.R;

public class InvoiceScanningHeaderViewHolder extends
		RecyclerView.ViewHolder {

	private TextView headerName;

	public InvoiceScanningHeaderViewHolder(View itemView) {
		super(itemView);
		headerName = (TextView) itemView.findViewById(R.id.headerTextView);
	}

	public void updateText(InvoiceScanningOrder scanningHeader, Context context) {
		String headerText = "";
		if (scanningHeader.getPickup()) {
			headerText += context.getString(R.string.pickup);
		} else {
			headerText += context.getString(R.string.delivery);
		}
		// Label and invoice are joined with no separator between them.
		headerText += scanningHeader.getInvoice();
		headerName.setText(headerText);
	}
}
