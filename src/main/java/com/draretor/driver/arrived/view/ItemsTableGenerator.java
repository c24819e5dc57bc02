/*
 * Builds a standalone table view of an order's items. It adds a header and separator row, then one
 * row per item in sorted order with number, description, quantity and price. The price appears
 * only for COD orders or when the server setting shows non-COD prices.
 */
package com.draretor.driver.arrived.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.model.Item;
import com.draretor.model.Order;

import java.util.Collections;
import java.util.List;

public class ItemsTableGenerator {

  public static View getItemsTable(Order order, LayoutInflater inflater) {

      TableLayout itemsTable = (TableLayout) inflater.inflate(R.layout.items_table, null);
      // Clears whatever the inflated layout holds so the table contains only the rows added below.
      itemsTable.removeAllViews();

      List<Item> items = order.getItems();
      // No items yields an empty table with no header.
      if ((items == null) || (items.isEmpty())) {
          return itemsTable;
      }
      // Sorts the list from getItems in place by the items' natural ordering, so rows follow that
      // order.
      Collections.sort(items);

      View headerView = inflater.inflate(R.layout.itemheader, null);
      View separatorView = inflater.inflate(R.layout.tableseparator4, null);

      itemsTable.addView(headerView);
      itemsTable.addView(separatorView);

      for (int i = 0; i < items.size(); i++) {
          Item item = items.get(i);
          TableRow trItemRow = (TableRow) inflater.inflate(R.layout.itemrow, null);

          TextView textView = (TextView) trItemRow.findViewById(R.id.itemNumber);
          textView.setText(item.getItemNumber());

          textView = (TextView) trItemRow.findViewById(R.id.description);
          textView.setText(item.getDescription());

          textView = (TextView) trItemRow.findViewById(R.id.quantity);
          textView.setText(Integer.toString(item.getQuantity()));

          textView = (TextView) trItemRow.findViewById(R.id.price);
          if (order.isCOD() || DrareTorServer.getShowNonCodInvoicePrices()) {
              textView.setText(String.format(DrareTorServer.getDefaultCurrency() + "%.2f", item.getPrice()));
          } else {
              textView.setText("");
          }

          itemsTable.addView(trItemRow);
      }

      return itemsTable;

  }

}
