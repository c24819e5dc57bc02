/*
 * Extends the shared order binding with COD payment details: the amount received, an optional
 * check number, and a payment-info button wired to a listener for this order.
 */
package com.draretor.driver.arrived.view;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draretor.cod.CODOnClickListener;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.driver.arrived.Arrived;
import com.draretor.model.Order;

public class CODInvoiceViewHolder extends OrderViewHolder {


    public CODInvoiceViewHolder(RelativeLayout l) {
        super(l);
        // The base constructor leaves layout unset, and every lookup in setOrder reads it,
        // including the base class's, so it must be assigned here.
        this.layout = l;
    }


    @Override
    public void setOrder(Order order, final Arrived arrived_activity) {
        super.setOrder(order, arrived_activity);

        //SET IF COD IS PAID OR NOT AMOUNT
        TextView recvd = layout.findViewById(R.id.received_text_view);
        // A null amount blanks the field; otherwise the currency string precedes the amount at two
        // decimals, so 12.5 shows as 12.50.
        if(order.getAmountPaid() == null){
            recvd.setText("");
        } else {
            recvd.setText(String.format(DrareTorServer.getDefaultCurrency() + "%.2f", order.getAmountPaid()));
        }

        TextView checkNumText = layout.findViewById(R.id.check_num_text_box);
        // The check number text is set only when a check number exists. Otherwise the view is
        // cleared.
        if(order.getCheckNum() != null)
        {
            checkNumText.setText(arrived_activity.getText(R.string.checkNumLabel) + " " + order.getCheckNum());
        } else {
            checkNumText.setText("");
        }

        Button paymentInfoButton = layout.findViewById(R.id.payment_info_button);
        paymentInfoButton.setOnClickListener(new CODOnClickListener(arrived_activity, order));
    }

}
