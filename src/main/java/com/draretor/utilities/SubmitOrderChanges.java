/*
 * Pushes a driver's edits on one order to the model and the server. Items whose return count or
 * quantity changed are gathered by id and sent in at most two batch calls. COD and box-count
 * changes are then recorded.
 */
package com.draretor.utilities;

import android.widget.CheckBox;

import com.draretor.driver.DrareTorServer;
import com.draretor.model.Item;
import com.draretor.model.Order;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmitOrderChanges {
    public static void submit(Order order, CheckBox codBox, Integer parts) {
        // Submit any returns or quantity changes to the server
        List<Item> items = order.getItems();
        if (items != null && !items.isEmpty()) {

            Map<String, Item> detailReturns = new HashMap<>();
            Map<String, Item> detailQuantities = new HashMap<>();

            for (Item item : items) {
                // Each change flag is cleared as soon as the item is queued, so a second submit
                // does not send the same change again.
                if (item.numReturnedChanged()) {
                    // Keys are item ids as strings; UrlParse.updateDetailQuantitiesUrl writes
                    // these keys out as details[i].id.
                    detailReturns.put(Integer.toString(item.getId()), item);
                    item.clearNumReturnedChanged();
                }
                if (item.quanityChanged()) {
                    detailQuantities.put(Integer.toString(item.getId()), item);
                    item.clearQuantityChanged();
                }
            }

            if (!detailReturns.isEmpty()) { // returns?
                DrareTorServer.reportReturns(order.getID(), detailReturns);
            }

            if (!detailQuantities.isEmpty()) { // quantities?
                DrareTorServer.updateDetailQuantities(order.getID(), detailQuantities);
            }
        }

        // Record any COD to the model
        if (codBox != null && codBox.isChecked()) {
            // This only ever sets COD on; an unchecked or null box leaves the order's existing
            // value as it is.
            order.setIsCOD(true);
        }

        // Record the box count in the model and on the server (at least one)
        if (parts != null) {
            // A null parts skips the box count entirely, while 0 or any negative value is raised
            // to 1; for example -2 is recorded and sent as 1.
            if (parts <= 0) {
                parts = 1;
            }
            order.setNparts(parts);
            DrareTorServer.updateBoxCount(parts, order);
        }
    }
}
