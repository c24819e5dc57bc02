/*
 * Holds the order and item delivery scan-time maps on top of the base scanning state, so a
 * ScanDeliveries screen can be saved and rebuilt for a stop.
 */
package com.draretor.scanner;

import java.util.HashMap;
import java.util.Map;

/*
 * Scanning State subclass for Scan Deliveries
 */
public class ScanDeliveriesState extends ScanState {

	private Map<Integer, Long> deliveryScanTime;
	private Map<Integer, Long> itemDeliveryScanTime;
	
	/**
	 * Starts with two empty maps.
	 */
	public ScanDeliveriesState() {
		
		deliveryScanTime = new HashMap<Integer, Long>();
		itemDeliveryScanTime = new HashMap<Integer, Long>();
	}
	
	/*
	 * Creates the ScanDeliveries State and stores the scans into the state
	 */
	public ScanDeliveriesState(ScanDeliveries activity) {
		super(activity);
		deliveryScanTime = new HashMap<Integer, Long>();
		itemDeliveryScanTime = new HashMap<Integer, Long>();
		
		
		// The activity's own maps are kept rather than copied, so later changes in the activity
		// show up in this state; a null map leaves the empty default.
		if (activity.getDeliveryScanTime() != null) deliveryScanTime = activity.getDeliveryScanTime();
		if (activity.getItemDeliveryScanTime() != null) itemDeliveryScanTime = activity.getItemDeliveryScanTime();
	}
	
	public Map<Integer, Long> getDeliveryScanTime() {
		return deliveryScanTime;
	}

	public void setDeliveryScanTime(Map<Integer, Long> deliveryScanTime) {
		this.deliveryScanTime = deliveryScanTime;
	}

	public Map<Integer, Long> getItemDeliveryScanTime() {
		return itemDeliveryScanTime;
	}

	public void setItemDeliveryScanTime(Map<Integer, Long> itemDeliveryScanTime) {
		this.itemDeliveryScanTime = itemDeliveryScanTime;
	}
}
