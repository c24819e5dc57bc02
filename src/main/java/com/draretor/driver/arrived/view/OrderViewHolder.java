/*
 * Base holder for an invoice row. setOrder fills the invoice text and notes, shows or hides total,
 * quantity, box count and link according to DrareTorServer settings and the order's own values,
 * and wires the details and photo buttons. Subclasses must assign layout before setOrder runs,
 * because the constructor here does not. Views are looked up again on every bind, and most fields
 * are rewritten each time, so a recycled row takes the new order's values.
 */
package com.draretor.driver.arrived.view;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.driver.arrived.Arrived;
import com.draretor.imgcapture.PhotoButtonOnClickListener;
import com.draretor.model.Order;
import com.draretor.utilities.Utilities;

class OrderViewHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private and never set by this class; subclass constructors assign it.
     */
    RelativeLayout layout;

    private Button viewButton;
    private TextView invoiceText;
    private TextView notes;
    private TextView total;
    private TextView quantity;
    private TextView boxCount;
    private TextView link;
    private Button photoButton;

    OrderViewHolder(RelativeLayout l) {
        super(l);
    }

    void setOrder(Order order, final Arrived arrived_activity) {

        invoiceText = (TextView) layout.findViewById(R.id.invoice_text);
        String inv = order.getDisplayInvoice();
        inv = Utilities.addDeliverByDate(order, inv);
        invoiceText.setText(inv);

        total = (TextView) layout.findViewById(R.id.cod_text_view);
        // Total shows only for COD orders or when non-COD prices are enabled, and only if a total
        // exists; every other case blanks it. For example, a non-COD order with the setting off
        // shows nothing even when it has a total.
        if (order.isCOD() || DrareTorServer.getShowNonCodInvoicePrices()) {
            if (order.getTotal() != null) {
                total.setText(String.format(DrareTorServer.getDefaultCurrency() + "%.2f", order.getTotal()));
            } else {
                total.setText("");
            }
        } else {
            total.setText("");
        }

        quantity = (TextView) layout.findViewById(R.id.quantity);
        // Quantity and box count are hidden rather than blanked when turned off or absent, so
        // their space collapses.
        if ((DrareTorServer.getDisplayQuantity()) && (order.getTotalQuantity() != null)) {
            quantity.setText(arrived_activity.getText(R.string.quantityLineLabel) + " " + order.getTotalQuantity());
            quantity.setVisibility(View.VISIBLE);
        } else {
            quantity.setVisibility(View.GONE);
        }

        // Set the box count if there is one and box count display is set to true
        boxCount = (TextView) layout.findViewById(R.id.bxCnt);
        if ((DrareTorServer.getDisplayNParts()) && (order.getNparts() != null)) {
            // The box count label is joined to the number with no space added.
            String boxCountText = arrived_activity.getText(R.string.boxCount) + order.getNparts().toString();
            boxCount.setText(boxCountText);
            boxCount.setVisibility(View.VISIBLE);
        } else {
            boxCount.setVisibility(View.GONE);
        }

        link = (TextView) layout.findViewById(R.id.link);
        // An empty link string is treated like a null link and hides the view.
        if ((DrareTorServer.getShowItgUrl()) && (order.getLink() != null) && (!order.getLink().equals(""))) {
            link.setText(order.getLink());
            link.setVisibility(View.VISIBLE);
        } else {
            link.setVisibility(View.GONE);
        }

        notes = (TextView) layout.findViewById(R.id.notes_text);
        notes.setText(arrived_activity.getString(R.string.notesLabel) + " " + order.getNotes());

        viewButton = (Button) layout.findViewById(R.id.view_order_details);
        // The order travels as the button's tag, and the listener reads it back from the clicked
        // view.
        viewButton.setTag(order);
        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                arrived_activity.launchItemEdit((Order) view.getTag(), DrareTorServer.getCanMakeOrderCod());
            }
        });

        photoButton = (Button) layout.findViewById(R.id.view_photos_button);
        if (DrareTorServer.getEnableOrderPhoto()) {
            photoButton.setOnClickListener(new PhotoButtonOnClickListener(order, arrived_activity));
        } else {
            photoButton.setVisibility(View.GONE);
        }
    }


}
