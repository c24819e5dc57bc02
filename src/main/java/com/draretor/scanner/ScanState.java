/*
 * Base snapshot of a scanning screen's state, shared by the per-screen states such as
 * ScanPickupsState. It holds unexpected and duplicate codes, scan times of unexpected codes,
 * placeholders for the screen's orders, and delivery-order scan records. The constructor that
 * takes an AtStopScanning reads the screen through its getters. It stores the returned lists and
 * maps by reference and turns each order key of the checkbox map into a ScanPlaceholder. Screens
 * such as ScanPickups apply it back through restoreBaseState and by reading the order
 * placeholders.
 */
package com.draretor.scanner;

import com.draretor.model.Order;
import com.draretor.utilities.ScanPlaceholder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ScanState is a parent class to the states of the scanning activities
 */

//package private
class ScanState {

    /**
     * Scan times of codes that matched no order, keyed by the code text.
     */
    private Map<String, Long> unexpectedItemScanTime = new HashMap<String, Long>();// Time scanned for unexpected items
    private List<String> duplicateItems; //Items that have already been scanned
    private List<String> unexpectedItems; //Items that don't match an item in an order
    private List<ScanPlaceholder> ordersScanned; //orders have already been scanned
    private Map<Integer,List<DeliveryOrderScanDTO>> deliveryOrdersScanned;//Delivery orders have already been scanned
    private Map<String, List<DeliveryOrderScanDTO>> unexpectedOrderScanned;

    /**
     * Initializes the three lists; both delivery maps stay null when built this way.
     */
    ScanState() {
        duplicateItems = new ArrayList<String>();
        unexpectedItems = new ArrayList<String>();
        ordersScanned = new ArrayList<ScanPlaceholder>();
    }


    /**
     * Every list and map comes from the screen by reference, so the snapshot and the screen share
     * them.
     */
    ScanState(AtStopScanning atStopScanning) {
        duplicateItems = atStopScanning.getDuplicateItems();
        unexpectedItems = atStopScanning.getUnexpectedItems();
        unexpectedItemScanTime = atStopScanning.getUnexpectedItemScanTime();
        // ordersScanned stays null when the checkbox map is null or empty, so readers such as
        // restoreState check it for null first.
        if(atStopScanning.getOrderCheckboxMap()!=null && !atStopScanning.getOrderCheckboxMap().isEmpty()) {
            ordersScanned = new ArrayList<ScanPlaceholder>();
            for (Order order : atStopScanning.getOrderCheckboxMap().keySet()) {
                // One placeholder per order that has a checkbox, whether or not it was scanned.
                ScanPlaceholder temp = new ScanPlaceholder(order);
                ordersScanned.add(temp);
            }
        }

        // Null delivery maps from the screen are replaced with empty ones.
        if (atStopScanning.getDeliveryOrdersScanned()!=null)
            deliveryOrdersScanned = atStopScanning.getDeliveryOrdersScanned();
        else
            deliveryOrdersScanned = new HashMap<Integer, List<DeliveryOrderScanDTO>>();

        if (atStopScanning.getUnexpectedOrderScanned()!=null)
            unexpectedOrderScanned = atStopScanning.getUnexpectedOrderScanned();
        else
            unexpectedOrderScanned = new HashMap<String, List<DeliveryOrderScanDTO>>();
    }

    public Map<String, Long> getUnexpectedItemScanTime() {
        return unexpectedItemScanTime;
    }

    public void setUnexpectedItemScanTime(Map<String, Long> unexpectedItemScanTime) {
        this.unexpectedItemScanTime = unexpectedItemScanTime;
    }

    public List<String> getDuplicateItems() {
        return duplicateItems;
    }

    public void setDuplicateItems(List<String> duplicateItems) {
        this.duplicateItems = duplicateItems;
    }

    public List<String> getUnexpectedItems() {
        return unexpectedItems;
    }

    public void setUnexpectedItems(List<String> unexpectedItems) {
        this.unexpectedItems = unexpectedItems;
    }

    public List<ScanPlaceholder> getOrdersScanned() {
        return ordersScanned;
    }

    public void setOrdersScanned(List<ScanPlaceholder> ordersScanned) {
        this.ordersScanned = ordersScanned;
    }

    public Map<Integer, List<DeliveryOrderScanDTO>> getDeliveryOrdersScanned() {
        return deliveryOrdersScanned;
    }

    public void setDeliveryOrdersScanned(Map<Integer, List<DeliveryOrderScanDTO>> deliveryOrdersScanned) {
        this.deliveryOrdersScanned = deliveryOrdersScanned;
    }

    public Map<String, List<DeliveryOrderScanDTO>> getUnexpectedOrderScanned() {
        return unexpectedOrderScanned;
    }

    public void setUnexpectedOrderScanned(Map<String, List<DeliveryOrderScanDTO>> unexpectedOrderScanned) {
        this.unexpectedOrderScanned = unexpectedOrderScanned;
    }
}
