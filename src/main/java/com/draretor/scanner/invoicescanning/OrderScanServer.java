/*
 * Gathers the scans that have a time set from a list of invoice scanning orders and queues them
 * for upload as up to two requests, one for pickups and one for deliveries. The constructor splits
 * the scans once, by each order's pickup flag. queueOrderScans then builds a query-string URL for
 * each non-empty list and hands it to DrareTorServer's action queue.
 */
package com.draretor.scanner.invoicescanning;

import com.database.ActionType;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.model.OrderScan;

import java.util.ArrayList;
import java.util.List;

/**
 * Server logic for the InvoiceScanning activity.
 */
class OrderScanServer {

  private static final String ORDER_SCAN_ACTION = "action/driver/android/orderscans?";
  private static final String PICKUPS_SCAN_END_POINT = "reportPickupScans=";
  private static final String DELIVERIES_END_POINT = "reportScans=";
  private static final String OPENING_SCANS_LIST = "&orderScans[";
  private static final String ID_PARAMETER = "id=";
  private static final String CLOSING_SCANS_LIST = "].";
  private static final String SCAN_TIME_PARAMETER = "scanTime=";
  private static final String PICKUP_SCAN_TIME_PARAMETER = "pickupScanTime=";

  private final List<OrderScan> pickups;
  private final List<OrderScan> deliveries;

  /**
   * Sort the scans into the appropriate lists of deliveries and pickups.
   *
   * @param orders orders whose scanned entries are sorted.
   */
  public OrderScanServer(final List<InvoiceScanningOrder> orders) {
    pickups = new ArrayList<OrderScan>();
    deliveries = new ArrayList<OrderScan>();

    for (final InvoiceScanningOrder order : orders) {

      final List<OrderScan> scans = new ArrayList<OrderScan>(order.getOrderScans().values());
      // getPickup turns a null flag into false, so an order with no flag counts as a delivery.
      if (order.getPickup()) {
        for (OrderScan scan : scans) {
          // Only scans with a time set, that is rows ticked in the list, are sent; unticked scans
          // are dropped.
          if (scan.getGenericScanTime() != null) {
            pickups.add(scan);
          }
        }
      } else {
        for (OrderScan scan : scans) {
          if (scan.getGenericScanTime() != null) {
            deliveries.add(scan);
          }
        }
      }
    }
  }

  /**
   * Build the base order scan URL.
   *
   * @return URL fragment with all base components.
   */
  private String builBaseOrderScanUrl() {
    final StringBuilder urlBuilder = new StringBuilder("");
    final String baseUrl = DrareTorServer.getBaseUrl();
    // With an empty base URL nothing is appended, so the built URLs begin directly with the
    // endpoint parameter and carry no action path.
    if (!baseUrl.equals("")) {
      urlBuilder.append(baseUrl);
      urlBuilder.append(ORDER_SCAN_ACTION);
    }
    return urlBuilder.toString();
  }

  /**
   * Build the URL used to send the order pickup scans.
   *
   * @return URL of the pickup scans.
   */
  private String buildPickupsURL() {
    final StringBuilder urlBuilder = new StringBuilder(builBaseOrderScanUrl());
    urlBuilder.append(PICKUPS_SCAN_END_POINT);
    // For two pickups with ids 7 and 9 and times t0 and t1 this yields
    // reportPickupScans=&orderScans[0].id=7&orderScans[0].pickupScanTime=t0&orderScans[1].id=9&orderScans[1].pickupScanTime=t1,
    // followed by the pin.
    for (int i = 0; i < pickups.size(); i++) {
      urlBuilder.append(OPENING_SCANS_LIST);
      urlBuilder.append(i);
      urlBuilder.append(CLOSING_SCANS_LIST);
      urlBuilder.append(ID_PARAMETER);
      urlBuilder.append(pickups.get(i).getId());
      urlBuilder.append(OPENING_SCANS_LIST);
      urlBuilder.append(i);
      urlBuilder.append(CLOSING_SCANS_LIST);
      urlBuilder.append(PICKUP_SCAN_TIME_PARAMETER);
      urlBuilder.append(pickups.get(i).getGenericScanTime());
    }
    urlBuilder.append("&pin=").append(DrareTorServer.getLastPin());
    return urlBuilder.toString();
  }

  /**
   * Build the URL used to send the order deliveries scans.
   *
   * @return URL of the delivery scans.
   */
  private String buildDeliveryURL() {
    final StringBuilder urlBuilder = new StringBuilder(builBaseOrderScanUrl());
    urlBuilder.append(DELIVERIES_END_POINT);
    // Same indexed layout as the pickup URL, but each time goes under scanTime instead of
    // pickupScanTime.
    for (int i = 0; i < deliveries.size(); i++) {
      urlBuilder.append(OPENING_SCANS_LIST);
      urlBuilder.append(i);
      urlBuilder.append(CLOSING_SCANS_LIST);
      urlBuilder.append(ID_PARAMETER);
      urlBuilder.append(deliveries.get(i).getId());
      urlBuilder.append(OPENING_SCANS_LIST);
      urlBuilder.append(i);
      urlBuilder.append(CLOSING_SCANS_LIST);
      urlBuilder.append(SCAN_TIME_PARAMETER);
      urlBuilder.append(deliveries.get(i).getGenericScanTime());
    }
    urlBuilder.append("&pin=").append(DrareTorServer.getLastPin());
    return urlBuilder.toString();
  }

  /**
   * Queues the pickup and delivery scans for upload.
   */
  public void queueOrderScans() {
    // A list is queued only when it holds at least one scan, and each kind of request is given its
    // own error string resource.
    if (pickups != null && !pickups.isEmpty()) {
      DrareTorServer.queueAction(buildPickupsURL(),
              R.string.reportPickupScansError,
              false,
              ActionType.PRESERVE_ON_SYNC);
    }
    if (deliveries != null && !deliveries.isEmpty()) {
      DrareTorServer.queueAction(buildDeliveryURL(),
              R.string.reportDeliveryScansError,
              false,
              ActionType.PRESERVE_ON_SYNC);
    }
  }
}
