package com.draretor.pickupreturns;

import com.database.ActionType;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.model.Order;
import com.draretor.model.Stop;
import com.draretor.utilities.UrlParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queues the report of the current stop's pickups: the non-COD pickups in one request, each COD
 * pickup in its own request with its payments. Orders the driver skipped are left out.
 */
public class PickupsServer {

	public static void reportPickups(Boolean isSigned, Integer signer, String signerName, String clientId, Boolean usingTemplates) {
		Stop stop = DrareTorServer.getCurrentStop();
		if (stop == null) {
			return;
		}
		Map<String, String> notes = new HashMap<String, String>();
		Map<String, String> completion = new HashMap<String, String>();
		Map<String, String> photoCounts = new HashMap<String, String>();
		List<Order> orders = new ArrayList<Order>();
		for (Order order : stop.getPickups()) {
			if (order.getShouldDeliver() && !order.getCodPickup()) {
				String id = Integer.toString(order.getID());
				notes.put(id, order.getNotes());
				completion.put(id, Boolean.toString(order.isCompleted()));
				photoCounts.put(id, Integer.toString(stop.getGlobalPhotosCount() + order.numPhotos()));
				orders.add(order);
			}
		}
		if (!orders.isEmpty()) {
			String url = UrlParse.reportDeliveryNonCODUrl(stop.getId(), notes, completion, photoCounts, isSigned, signer,
					signerName, clientId, orders, usingTemplates);
			DrareTorServer.queueAction(url, R.string.reportPickupError, false, ActionType.ON_SYNC_DELETE);
		}
	}

	public static void reportCODPickups(Integer photoCount, Boolean isSigned, Integer signer, String signerName, String clientId,
										List<Order> pickups, Boolean usingTemplates) {
		Stop stop = DrareTorServer.getCurrentStop();
		if (stop == null || pickups == null) {
			return;
		}
		for (Order order : pickups) {
			if (order.getShouldDeliver() && order.getCodPickup()) {
				String url = UrlParse.reportDeliveryCODUrl(order, stop.getId(), signer, isSigned, photoCount + order.numPhotos(),
						signerName, clientId, usingTemplates);
				DrareTorServer.queueAction(url, R.string.reportPickupError, false, ActionType.ON_SYNC_DELETE);
			}
		}
	}
}
