/*
 * Holds one item row and fills its number, description, quantity and price text from an Item on
 * each setItem call.
 */
package com.draretor.driver.arrived.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.model.Item;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    private final View mainLayout;

    public ItemViewHolder(View v) {
        super(v);
        mainLayout = v;
    }

    public void setItem(Item item) {
        TextView itemNumberText = (TextView) mainLayout.findViewById(R.id.item_view_text);
        TextView descriptionText = (TextView) mainLayout.findViewById(R.id.description_text);
        TextView qtyText = (TextView) mainLayout.findViewById(R.id.qty_text);
        TextView priceText = (TextView) mainLayout.findViewById(R.id.price_label_text);
        // Null fields show as empty text; quantity is converted with toString only when present.
        itemNumberText.setText((item.getItemNumber() == null) ? "" : item.getItemNumber());
        descriptionText.setText((item.getDescription() == null) ? "" : item.getDescription());
        qtyText.setText((item.getQuantity() == null) ? "" : item.getQuantity().toString());

        // Items not flagged for price display get a blank price; others show the currency string
        // then two decimals, so 7 becomes 7.00.
        if (!item.getDisplayPrice()) {
            priceText.setText("");
        }
        else {
            priceText.setText(String.format(DrareTorServer.getDefaultCurrency() + "%.2f", item.getPrice()));
        }
    }

}
