/*
 * Shows the invoice scanning list as one RecyclerView of mixed rows, where each order becomes a
 * header row followed by its scans. setOrdersList flattens the orders into that row list, and
 * getUpdatedDataSet regroups the rows into orders, so the activity can pass the list back and
 * forth. The row kind comes from getType: 0 for a header, 1 for a scan.
 */
package com.draretor.scanner.invoicescanning;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.draretor.driver.R;
import com.draretor.model.OrderScan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class InvoiceScanningArrayAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final InvoiceScanning invoiceScanningActivity;
	private List<InvoiceScanningViewTypes> dataset;

	public InvoiceScanningArrayAdapter(InvoiceScanning invoiceScanningActivity) {
		this.invoiceScanningActivity = invoiceScanningActivity;
	}

	public void setOrdersList(List<InvoiceScanningOrder> ordersList) {
		// Order A with scans a1 and a2 and order B with scan b1 become [A, a1, a2, B, b1], five
		// rows; the whole list is rebuilt and every row is reported as changed.
		dataset = new ArrayList<InvoiceScanningViewTypes>();
		for (InvoiceScanningOrder order : ordersList) {
			dataset.add(order);
			dataset.addAll(order.getSortedInvoiceScans());
		}
		notifyDataSetChanged();
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RelativeLayout layout;
		RecyclerView.ViewHolder viewHolderToReturn;
		switch (viewType) {
		// header row
		case 0:
			layout = (RelativeLayout) LayoutInflater
					.from(parent.getContext())
					.inflate(R.layout.invoice_scanning_header_row, parent, false);
			viewHolderToReturn = new InvoiceScanningHeaderViewHolder(layout);
			break;
		// order scan row
		case 1:
			layout = (RelativeLayout) LayoutInflater
					.from(parent.getContext())
					.inflate(R.layout.invoice_scanning_row, parent, false);
			viewHolderToReturn = new InvoiceScanningViewHolder(layout);
			break;
		// Any other view type yields no holder.
		default:
			viewHolderToReturn = null;
			break;
		}
		return viewHolderToReturn;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int type = holder.getItemViewType();
		switch (type) {
		case 0:
			((InvoiceScanningHeaderViewHolder) holder).updateText((InvoiceScanningOrder) dataset.get(position), invoiceScanningActivity);
			break;
		case 1:
			((InvoiceScanningViewHolder) holder).bindView((OrderScan) dataset.get(position));
			break;
		}
	}

	@Override
	public int getItemViewType(int position) {
		return dataset.get(position).getType();
	}

	@Override
	public int getItemCount() {
		// Zero before setOrdersList is first called.
		return (dataset == null) ? 0 : dataset.size();
	}

	/**
	 * Walks the rows in order and attaches each scan to the nearest header above it, putting the
	 * scan in that order's map under its notes in upper case. Scan rows before any header are
	 * dropped, and the header objects themselves are returned.
	 */
	public List<InvoiceScanningOrder> getUpdatedDataSet() {
		List<InvoiceScanningOrder> ordersList = new ArrayList<InvoiceScanningOrder>();
		InvoiceScanningOrder currentHeader = null;
		for (InvoiceScanningViewTypes viewType : dataset) {
			if (viewType.getType() == 0) {
				currentHeader = (InvoiceScanningOrder)viewType;
				ordersList.add(currentHeader);
			} else {
				if (currentHeader != null) {
					Map<String, OrderScan> orderScans = currentHeader.getOrderScans();
					orderScans.put(((OrderScan)viewType).getNotes().toUpperCase(), (OrderScan)viewType);
				}
			}
		}
		return ordersList;
	}
}
