package com.draretor.proofof;

import android.text.Editable;
import android.text.TextWatcher;

import com.draretor.model.Order;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Keeps the order's amount delivered in step with its edit field. Empty text, or text neither
 * parser accepts, sets the amount to 0.0.
 */
class AmountDeliveredTextWatcher implements TextWatcher {

    private final Order order;

    AmountDeliveredTextWatcher(Order o){
        order = o;
    }

    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        if (s.length() > 0 ) {
            Boolean exception = false;
            try {
                order.setAmountDelivered(Double.parseDouble(s.toString()));
            } catch (Exception e) {
                exception = true;
            }
            // fall back to a comma decimal separator
            if (exception){
                // Double.parseDouble only takes '.' as the decimal mark. The French format reads
                // "12,50" as 12.5, and parses a leading number, so "12,5x" also gives 12.5.
                NumberFormat format = NumberFormat.getInstance(Locale.FRANCE);
                Number number;
                try {
                    number = format.parse(s.toString());
                    order.setAmountDelivered(number.doubleValue());
                } catch (ParseException e) {
                    order.setAmountDelivered(0.0);
                }
            }

        } else {
            order.setAmountDelivered(0.0);
        }
    }
}
