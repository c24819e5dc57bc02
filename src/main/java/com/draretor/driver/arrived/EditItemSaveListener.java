/*
 * Handles the Save action of the edit-item screen. It folds the edited copy of the order into the
 * original, submits the changes with the COD checkbox and box count, then re-downloads the route.
 * Only when that download reports no error does it hand the order back as JSON, with the pickup
 * flag, and finish the activity. On a download error the screen stays open.
 */
package com.draretor.driver.arrived;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draretor.model.Order;
import com.draretor.task.DownloadRouteManager;
import com.draretor.utilities.SubmitOrderChanges;

import org.json.JSONException;

class EditItemSaveListener implements View.OnClickListener {
  private final Boolean isPickup;
  private final EditItemActivity ack;

  public EditItemSaveListener(EditItemActivity ack, Boolean isPickup) {
    this.ack = ack;
    this.isPickup = isPickup;
  }
  @Override
  public void onClick(View view) {
    final Intent intent = new Intent();
    final Order order = ack.getOrder();
    final Order t_order = ack.getEditOrder();
    Integer numBoxes;
    // A box count of zero or less is raised to 1, e.g. "0" submits 1; without a box count field,
    // null is submitted.
    if (ack.hasBoxCount) {
      numBoxes = Integer.parseInt(ack.boxCountTextView.getText().toString());
      if (numBoxes <= 0){
        numBoxes = 1;
      }
     } else {
      numBoxes = null;
    }

    // The merge must come before `submit` so the submitted order carries the edits.
    order.updateOrder(t_order); // bring in all updates
    SubmitOrderChanges.submit(order, ack.codCheckbox, numBoxes);

    DownloadRouteManager routeManager = DownloadRouteManager.getRouteManager();
    routeManager.downloadRoute(new DownloadRouteManager.DownLoadRouteCallBack() {
      @Override
      public void done(String error) {
        if (error == null) {
          // Return the updated order to the caller
          try {
            intent.putExtra("ORDER", order.getJSONObject().toString());
            intent.putExtra("IS_PICKUP", isPickup);
            ack.setResult(Activity.RESULT_OK, intent);
            ack.finish();
          } catch (JSONException jsone) {
          }
       }
      }
    });
  }
}
