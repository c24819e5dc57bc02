/*
 * Shows a modal dialog for editing one item's quantity, returned count and return reason, and
 * writes the entries back into that same Item when Save is tapped. `showModal` builds the dialog,
 * fills it from the item and wires a spinner listener that shows the free-text reason field only
 * for reasons that ask for a description. On save, the click handler parses both counts, then
 * `setReturnReason` copies the spinner choice and text into the item. Only after that does it
 * dismiss the dialog and call the caller's `Found` callback, so the callback always sees the
 * updated item.
 */
package com.draretor.driver.arrived;

import android.app.Dialog;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.model.Item;
import com.draretor.pickupreturns.ReturnReason;
import com.draretor.utilities.InputFilterMinMax;
import com.draretor.utilities.Utilities;

import java.util.List;

class EditItemDialog {
  /**
   * The view fields are reassigned on every `showModal` build, so they point at the views of the
   * most recently created dialog, which the save handler and `setReturnReason` read.
   */
  private EditText qtyTxt;
  private EditText returnTxt;
  private EditText reasonTxt;
  private Spinner reasonSpinner;
  private final Item item;
  private final Found found;
  /**
   * True hides the returned-count section; the returned count is still written back on save from
   * its prefilled value.
   */
  private final Boolean isPickup;
  private final EditItemActivity ack;
  /**
   * Null before the first `showModal` and again after a save, which lets the guard below build a
   * fresh dialog next time.
   */
  private Dialog dialog;

  public EditItemDialog(EditItemActivity ack, Item item, Boolean isPickup,  Found found) {
    this.ack = ack;
    this.item = item;
    this.isPickup = isPickup;
    this.found = found;
  }

  public void showModal() {
    // A new dialog is only built when none is currently showing, so a repeated call while it is
    // open does nothing instead of stacking dialogs.
    if(dialog==null || !dialog.isShowing()) {
      dialog = new Dialog(ack);

      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setCancelable(true);
      dialog.setContentView(R.layout.edit_item_entry);
      LinearLayout qtySection = (LinearLayout) dialog.findViewById(R.id.editItemQtySection);
      LinearLayout returnSection = (LinearLayout) dialog.findViewById(R.id.editItemReturnSection);
      qtyTxt = (EditText) dialog.findViewById(R.id.editItemQtyTxt);
      returnTxt = (EditText) dialog.findViewById(R.id.editItemReturnTxt);
      reasonSpinner = (Spinner) dialog.findViewById(R.id.editItemReasonSpinner);
      reasonTxt = (EditText) dialog.findViewById(R.id.editItemReasonTxt);

      if (!DrareTorServer.getEditPartQuantity()) { // hide the qty section if not editable
        qtySection.setVisibility(View.GONE);
      }
      if (isPickup) { // hide the return section if this is a pickup
        returnSection.setVisibility(View.GONE);
      }
      // With a null list the spinner gets no adapter, its selected item stays null, and
      // `setReturnReason` then leaves the item's reason fields unchanged.
      final List<ReturnReason> returnReasons = DrareTorServer.getReturnReasons();
      if (returnReasons != null) {
        ArrayAdapter<?> adapter = new ArrayAdapter<ReturnReason>(ack, android.R.layout.simple_spinner_item, returnReasons);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reasonSpinner.setAdapter(adapter);

        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (reasonTxt != null) {
              // `position` indexes `returnReasons` directly because the adapter was built on that
              // same list.
              if (returnReasons.get(position).getPromptForDesc()) {
                reasonTxt.setVisibility(View.VISIBLE);
              } else {
                reasonTxt.setVisibility(View.GONE);
              }
            }
          }
          @Override
          public void onNothingSelected(AdapterView<?> parent) {
            if (reasonTxt != null) {
              reasonTxt.setVisibility(View.GONE);
            }
          }
        });
      }

      // The fields are prefilled from the item, so saving without edits writes the same values
      // back.
      qtyTxt.setText(item.getQuantity().toString());
      returnTxt.setText(Integer.toString(item.getNumReturned()));
      // The returned-count field filters its input through `InputFilterMinMax`, built from the
      // item's original quantity rather than the current, possibly edited quantity.
      returnTxt.setFilters(new InputFilter[] { new InputFilterMinMax(item.getOriginalQuantity()) });
      // Selecting the stored reason's position lets the listener above show or hide `reasonTxt` to
      // match that reason.
      reasonSpinner.setSelection(Utilities.getReasonPosition(item.getReturnReasonId(), returnReasons));
      reasonTxt.setText(item.getReturnReason());

      Button editItemSaveButton = (Button) dialog.findViewById(R.id.saveEditItem);
      editItemSaveButton.setOnClickListener( new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Quantity is only written when the server allows editing it, matching the hidden
          // section; a blank field becomes 0.
          if (DrareTorServer.getEditPartQuantity()) {
            if (qtyTxt.getText().toString().isEmpty()) {
              item.setQuantity(0);
            } else {
              item.setQuantity(Integer.parseInt(qtyTxt.getText().toString()));
            }
          }
          // A blank returned count is saved as 0, e.g. clearing the field and saving sets
          // `numReturned` to 0.
          if (returnTxt.getText().toString().isEmpty()) {
            item.setNumReturned(0);
          } else {
            item.setNumReturned(Integer.parseInt(returnTxt.getText().toString()));
          }
          setReturnReason(item);

          // Dismissing and nulling the dialog before `onFound` means the callback can open the
          // dialog again immediately.
          if (dialog != null)  { dialog.dismiss(); }
          dialog = null;
          found.onFound();
        }
      });

      dialog.show();
      // The width is set after `show()`; only the width is changed to full screen, and the height
      // is kept.
      Window window = dialog.getWindow();
      if(window != null) { // wider
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, window.getAttributes().height);
      }
    }
  }
  /**
   * With a prompting reason, the typed text is stored as the reason; otherwise the reason text is
   * cleared to null while the id is still set.
   */
  private void setReturnReason(Item item) {
    ReturnReason selected = (ReturnReason) reasonSpinner.getSelectedItem();
    if(selected!=null){
      item.setReturnReasonId(selected.getId());
      item.setReturnReason(selected.getPromptForDesc() ? reasonTxt.getText().toString() : null);
    }
  }

  /**
   * Supplied by the caller and run once per save, after the item has been updated and the dialog
   * dismissed.
   */
  public abstract static class Found { public abstract void onFound(); }
}
