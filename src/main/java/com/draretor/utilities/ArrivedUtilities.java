/*
 * Reports the outcome of a stop to the server and then saves its photos. Each order marked to be
 * delivered that is COD is reported by itself. All other such orders are gathered into maps keyed
 * by order ID and reported together in one non-COD call. Pickups are reported next, with a
 * separate COD pickup call when the stop has one, and photos are stored last.
 */
package com.draretor.utilities;

import com.draretor.driver.DrareTorServer;
import com.draretor.imgcapture.StoreImage;
import com.draretor.model.Order;
import com.draretor.model.Stop;
import com.draretor.pickupreturns.PickupsServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * When a delivery is reported the following method should be used.
 *
 */
public class ArrivedUtilities {
	
	/**
	 * Report Delivery and Pickup
	 * 
	 * Reports yes delivery and pickup selected. Automatically non cod orders will be reported
	 * together, with COD separated out because of payments. 
	 */
	public static void reportDeliveryAndPickup(final Stop curStop, Boolean oRemoveEverything,
			Integer notifyFail, String sDriverID, String mainToken, Boolean fromBackground) {

		Boolean compatDelivery = false;
		DrareTorServer.setLockManifest(false);

		Map<String, String> orderNotesMap = new HashMap<String, String>();
		Map<String, String> orderSignatures = new HashMap<String, String>();
		Map<String, String> numPhotosMap = new HashMap<String, String>();

		// Camera photos taken for the whole stop are added to each order's own count, so with 2
		// stop photos an order holding 3 photos is reported with 5.
		Integer numOfInCameraPhotos = curStop.getGlobalPhotosCount();

		List<Order> compatOrders = new ArrayList<Order>();

		for (Order order : curStop.getDeliveries()) {
			if (order.getShouldDeliver()) {
				if (order.isCOD()) {
					DrareTorServer.reportDeliveryCOD(numOfInCameraPhotos
							+ order.numPhotos(), oRemoveEverything,
							notifyFail, sDriverID, mainToken, order,
							fromBackground);
				} else {					
					// Set only when at least one non-COD order is to be delivered, so the batched
					// call below is skipped when every order to deliver is COD or no order is
					// marked to deliver.
					compatDelivery = true;

					orderNotesMap.put(Integer.toString(order.getID()),
							order.getNotes());

					// The completed flag is sent as the text "true" or "false" under the order's
					// ID, in the same keyed form as the notes and photo counts.
					orderSignatures.put(
							Integer.toString(order.getID()),
							Boolean.toString(order.isCompleted()));

					numPhotosMap.put(
							Integer.toString(order.getID()),
							Integer.toString(numOfInCameraPhotos
									+ order.numPhotos()));
					compatOrders.add(order);
				}
			}
		}

			if (compatDelivery) {
				DrareTorServer.reportDeliveryNonCOD(orderNotesMap,
						orderSignatures, numPhotosMap, oRemoveEverything,
						notifyFail, sDriverID, mainToken, compatOrders,
						fromBackground);
			}
		

		if (curStop.hasPickup()) {
			PickupsServer.reportPickups(oRemoveEverything, notifyFail,
					sDriverID, mainToken, fromBackground);
			
			if (curStop.hasPickupCOD()) {
				PickupsServer.reportCODPickups(numOfInCameraPhotos, oRemoveEverything, notifyFail, sDriverID, mainToken, curStop.getPickups(), fromBackground);
			}
		}
		
		// Delivery and pickup photos are saved through separate StoreImage instances, each only
		// when its list is non-null and non-empty, so a stop with both saves twice.
		if (curStop.getDeliveries() != null && !curStop.getDeliveries().isEmpty()) {
			
			final StoreImage storeImage = new StoreImage(curStop);
			
			storeImage.saveDeliveryPhotos();
		}
		
		if(curStop.getPickups() != null && !curStop.getPickups().isEmpty()){
			
			final StoreImage storeImage = new StoreImage(curStop);
			
			storeImage.savePickupPhotos();
		}

	}
}
