/*
 * RecyclerView adapter that shows an order's items as rows in EditItemActivity: part number,
 * description, quantity, returned count, price and any return reason. A long press on a row opens
 * EditItemDialog for that item, and when the dialog reports onFound the whole list is redrawn so
 * the changed values show. The item list passed in is held by reference, so each row shows
 * whatever its item holds when it is bound.
 */
package com.draretor.driver.arrived;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.model.Item;
import com.draretor.pickupreturns.ReturnReason;
import com.draretor.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class EditItemArrayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Item> dataset = new ArrayList<>();
    /**
     * Fetched once when the adapter is built; if it is null, no row shows a reason.
     */
    private final List<ReturnReason> returnReasons = DrareTorServer.getReturnReasons();
    private final EditItemActivity editItemActivity;
    private final Boolean isCOD;
    private final Boolean isPickup;

    public EditItemArrayAdapter(EditItemActivity editItemActivity, List<Item> items, Boolean isCOD, Boolean isPickup) {
        this.editItemActivity = editItemActivity;
        this.dataset = items;
        this.isCOD = isCOD;
        this.isPickup = isPickup;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.edit_item_row, parent, false);
        EditItemViewHolder vh = new EditItemViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EditItemViewHolder viewHolder = ((EditItemViewHolder) holder);
        final Item item = dataset.get(position);
        if (item != null) {
            // Positions are zero-based, so the first row shows "#1".
            viewHolder.itemPosition.setText("#" + (position + 1));
            viewHolder.itemPartNo.setText(item.getItemNumber());
            viewHolder.itemDesc.setText(item.getDescription());
            viewHolder.itemQty.setText(item.getQuantity().toString());
            viewHolder.itemReturnValue.setText(Integer.toString(item.getNumReturned()));

            // The price shows only for non-COD orders when the server allows it; for example, a
            // price of 3.5 becomes the currency string followed by "3.50", and English formatting
            // keeps the decimal point from turning into a comma.
            if (!isCOD && DrareTorServer.getShowNonCodInvoicePrices()) {
                viewHolder.itemPrice.setText(editItemActivity.getString(R.string.currency) + String.format(Locale.ENGLISH, "%.2f", item.getPrice()));
            } else {
                viewHolder.itemPrice.setText("N/A");
            }

            if (item.getReturnReasonId() != null && returnReasons != null) {
                viewHolder.itemReasonSection.setVisibility(View.VISIBLE);
                // getReasonPosition turns the item's reason id into an index into returnReasons,
                // and the text of that entry is shown.
                ReturnReason reason = returnReasons.get(Utilities.getReasonPosition(item.getReturnReasonId(), returnReasons));
                viewHolder.itemReasonValue.setText(reason.getReason());
            } else {
                viewHolder.itemReasonSection.setVisibility(View.GONE);
            }
        }

        // if using pickups and the user doesn't get to edit partQtys you can't edit the item
        viewHolder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isPickup || DrareTorServer.getEditPartQuantity()) {
                    // The dialog gets this row's item, and its onFound callback redraws every row,
                    // not just this one.
                    new EditItemDialog(editItemActivity, item, isPickup, new EditItemDialog.Found() {
                        @Override
                        public void onFound() {
                            getSelf().notifyDataSetChanged();
                        }
                    }).showModal();
                }
                // Returning false leaves the long press marked as not handled for the view.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Inside the anonymous callback, this means the callback, so the adapter is reached through
     * this method.
     */
    private EditItemArrayAdapter getSelf() {
        return this;
    }

    /**
     * Holds each row's views, looked up once when the row is inflated and reused on every bind.
     */
    private static class EditItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView itemPosition;
        private final TextView itemPartNo;
        private final TextView itemDesc;
        private final TextView itemQty;
        private final TextView itemReturnValue;
        private final TextView itemPrice;
        private final LinearLayout itemReasonSection;
        private final TextView itemReasonValue;

        /**
         * The whole row view, which receives the long-press listener.
         */
        public final View layout;

        private EditItemViewHolder(View v) {
            super(v);
            this.layout = v;
            itemPosition = (TextView) v.findViewById(R.id.editItemPosition);
            itemPartNo = (TextView) v.findViewById(R.id.editItemPartNoValue);
            itemDesc = (TextView) v.findViewById(R.id.editItemDescriptionValue);
            itemQty = (TextView) v.findViewById(R.id.editItemQtyValue);
            itemReturnValue = (TextView) v.findViewById(R.id.editItemReturnValue);
            itemPrice = (TextView) v.findViewById(R.id.editItemPriceValue);
            itemReasonSection = (LinearLayout) v.findViewById(R.id.reasonSection);
            itemReasonValue = (TextView) v.findViewById(R.id.editItemReasonValue);
        }
    }
}
