/*
 * Lists an order's items as inline rows for editing in a `RecyclerView`. Each row shows its
 * 1-based position, part number and description, and shows quantity and returned count either as
 * editable fields or as read-only text, depending on the server setting and the pickup flag. Text
 * watchers write every keystroke straight into the `Item` objects of the list passed in, so the
 * caller sees edits without any save step. Because rows are recycled, each bind detaches the row's
 * previous watcher before changing its text, then attaches a new watcher bound to the current
 * item.
 */
package com.draretor.driver.arrived;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.model.Item;

import java.util.ArrayList;
import java.util.List;

class EditItemSimpleArrayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * The constructor replaces this empty list with the caller's list by reference, so item edits
   * land in the caller's objects.
   */
  private List<Item> dataset = new ArrayList<>();
  private final Boolean isPickup;

  public EditItemSimpleArrayAdapter(List<Item> dataset, Boolean isPickup) {
    this.dataset = dataset;
    this.isPickup = isPickup;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    EditItemSimpleViewHolder editItemSimpleViewHolder = (EditItemSimpleViewHolder) holder;
    final Item item = dataset.get(position);
    if (item != null) {
      // The position is shown 1-based, e.g. adapter position 0 shows "#1".
      editItemSimpleViewHolder.itemPosition.setText("#" + (position + 1));
      editItemSimpleViewHolder.itemSimplePartNoValue.setText(item.getItemNumber());
      editItemSimpleViewHolder.itemSimpleDescriptionValue.setText(item.getDescription());
      editItemSimpleViewHolder.itemSimpleReturnTxt.setText(Integer.toString(item.getNumReturned()));
      editItemSimpleViewHolder.itemSimpleQtyTxt.setText(item.getQuantity().toString());

      // Exactly one of the editable `EditText` and the read-only `TextView` is visible for
      // quantity; the same pattern follows for the returned count.
      if (!DrareTorServer.getEditPartQuantity()) { // hide the qty section if not editable
        editItemSimpleViewHolder.itemSimpleQty.setVisibility(View.GONE);
        editItemSimpleViewHolder.itemSimpleQtyTxt.setVisibility(View.VISIBLE);
      } else {
        editItemSimpleViewHolder.itemSimpleQty.setVisibility(View.VISIBLE);
        editItemSimpleViewHolder.itemSimpleQtyTxt.setVisibility(View.GONE);
      }
      if (isPickup) { // hide the return section if this is a pickup
        editItemSimpleViewHolder.itemSimpleReturnValue.setVisibility(View.GONE);
        editItemSimpleViewHolder.itemSimpleReturnTxt.setVisibility(View.VISIBLE);
      } else {
        editItemSimpleViewHolder.itemSimpleReturnValue.setVisibility(View.VISIBLE);
        editItemSimpleViewHolder.itemSimpleReturnTxt.setVisibility(View.GONE);
      }
      // The old watcher is removed before `setText`. It still refers to the item this recycled row
      // showed before, so leaving it attached would copy this item's quantity into that other
      // item.
      editItemSimpleViewHolder.itemSimpleQty.removeTextChangedListener(editItemSimpleViewHolder.qtyWatcher);
      editItemSimpleViewHolder.itemSimpleQty.setText(item.getQuantity().toString());
      editItemSimpleViewHolder.qtyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          String valueString = s.toString();
          // An empty field counts as 0, so clearing the field sets quantity 0 and typing "12" sets
          // 12.
          Integer valueInt = 0;
          if (!valueString.equals("")) {
            valueInt = Integer.parseInt(valueString);
          }
          // Writes through to the shared item on every change; there is no separate commit step.
          item.setQuantity(valueInt);
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
      };
      editItemSimpleViewHolder.itemSimpleQty.addTextChangedListener(editItemSimpleViewHolder.qtyWatcher);
      // This does the same detach, set and reattach sequence for the returned count, for the same
      // recycling reason.
      editItemSimpleViewHolder.itemSimpleReturnValue.removeTextChangedListener(editItemSimpleViewHolder.returnWatcher);
      editItemSimpleViewHolder.itemSimpleReturnValue.setText(Integer.toString(item.getNumReturned()));
      editItemSimpleViewHolder.returnWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          String valueString = s.toString();
          Integer valueInt = 0;
          // A blank field stores 0 returned; any other text is parsed as the count.
          if (!valueString.equals("")) {
            valueInt = Integer.parseInt(valueString);
          }
          item.setNumReturned(valueInt);
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
      };
      editItemSimpleViewHolder.itemSimpleReturnValue.addTextChangedListener(editItemSimpleViewHolder.returnWatcher);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_item_inline_row, parent, false);
    RecyclerView.ViewHolder vh = new EditItemSimpleViewHolder(view);
    return vh;
  }

  @Override
  public int getItemCount() {
    return dataset.size();
  }

  /**
   * Besides the views, the holder keeps the two watchers currently attached, so the next bind of
   * this row can remove exactly those.
   */
  private static class EditItemSimpleViewHolder extends RecyclerView.ViewHolder {
    private final TextView itemSimpleReturnTxt;
    private final TextView itemSimpleQtyTxt;
    private final EditText itemSimpleReturnValue;
    private final EditText itemSimpleQty;
    private final TextView itemPosition;
    private final TextView itemSimplePartNoValue;
    private final TextView itemSimpleDescriptionValue;
    /**
     * The watchers are null until the first bind attaches them.
     */
    private TextWatcher qtyWatcher;
    private TextWatcher returnWatcher;

    private EditItemSimpleViewHolder(View itemView) {
      super(itemView);
      itemSimpleReturnTxt = (TextView) itemView.findViewById(R.id.editItemSimpleReturnTxt);
      itemSimpleQtyTxt = (TextView) itemView.findViewById(R.id.editItemSimpleQtyTxt);
      itemPosition = (TextView) itemView.findViewById(R.id.editItemPosition);
      itemSimplePartNoValue = (TextView) itemView.findViewById(R.id.editItemSimplePartNoValue);
      itemSimpleDescriptionValue = (TextView) itemView.findViewById(R.id.editItemSimpleDescriptionValue);
      itemSimpleQty = (EditText) itemView.findViewById(R.id.editItemSimpleQtyValue);
      itemSimpleReturnValue = (EditText) itemView.findViewById(R.id.editItemSimpleReturnValue);
    }
  }
}
