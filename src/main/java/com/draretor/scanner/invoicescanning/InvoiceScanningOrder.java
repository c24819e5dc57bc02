/*
 * Wraps an order as a header row for the invoice scanning list, holding its invoice, id, pickup
 * flag and its scans keyed by upper-cased note text. The checkbox rows and OrderScanServer read
 * and change this same scans map, and getSortedInvoiceScans gives the scans a stable order by scan
 * id.
 */
package com.draretor.scanner.invoicescanning;

import com.draretor.model.Order;
import com.draretor.model.OrderScan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class InvoiceScanningOrder extends InvoiceScanningViewTypes {

  /**
   * Invoice of the order.
   */
  private String invoice;
  /**
   * Id of the order.
   */
  private Integer orderId;
  /**
   * A pickup order.
   */
  private Boolean isPickup;
  /**
   * Scans associated with the order.
   */
  private Map<String, OrderScan> orderScans;

  public InvoiceScanningOrder(final Order newOrder, final Boolean pickup) {
    invoice = newOrder.getInvoice();
    orderId = newOrder.getId();
    isPickup = pickup;
    orderScans = new HashMap<String, OrderScan>();
    final List<OrderScan> scans = newOrder.getOrderScans();
    if (scans != null && !scans.isEmpty()) {
      for (final OrderScan scan : scans) {
        // Scans without notes are left out; two scans whose notes match ignoring case share a key,
        // so the later one in the list replaces the earlier.
        if (scan.getNotes() != null) {
          orderScans.put(scan.getNotes().toUpperCase(), scan);
        }
      }
    }
  }

  public Boolean getPickup() {
    // A null flag reads as false, so callers can unbox the result without a null check.
    return isPickup == null ? false : isPickup;
  }

  public void setPickup(final Boolean pickup) {
    isPickup = pickup == null ? false : pickup;
  }

  public String getInvoice() {
    return invoice;
  }

  public void setInvoice(String invoice) {
    this.invoice = invoice;
  }

  public Map<String, OrderScan> getOrderScans() {
    return orderScans;
  }

  public List<OrderScan> getSortedInvoiceScans() {
    final List<OrderScan> result;
    final Comparator<OrderScan> comparator = new Comparator<OrderScan>() {

      @Override
      public int compare(OrderScan left, OrderScan right) {
        // A null scan sorts ahead of a non-null one; otherwise the scan ids' own compareTo decides
        // the order.
        if (left == null) {
          return -1;
        } else if (right == null) {
          return 1;
        } else {
          return left.getScanId().compareTo(right.getScanId());
        }
      }
    };
    result = new ArrayList<OrderScan>(orderScans.values());
    Collections.sort(result, comparator);
    return result;
  }

  public void setOrderScans(Map<String, OrderScan> orderScans) {
    this.orderScans = orderScans;
  }

  public Integer getOrderId() {
    return orderId;
  }

  public void setOrderId(Integer orderId) {
    this.orderId = orderId;
  }

  @Override
  public int getType() {
    // Every order reports itself as a header row, not a checkbox row.
    return HEADER;
  }
}
