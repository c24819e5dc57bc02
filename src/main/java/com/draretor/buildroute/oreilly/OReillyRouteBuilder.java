/*
 * Serializes the whole stop list to JSON with Gson and sends it as a single routeInformation form
 * field. The request either builds a route or, when given a manifest id, merges into that
 * manifest.
 */
package com.draretor.buildroute.oreilly;

import com.draretor.buildroute.BuildRouteRequest;
import com.draretor.buildroute.RouteBuilder;
import com.draretor.dto.extra.DeliveryOrderBean;
import com.draretor.dto.extra.EXTRAStop;
import com.draretor.dto.extra.OrderDetailBean;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.FormBody;

public class OReillyRouteBuilder implements RouteBuilder {
	private static final String endpoint = "headlessRoute=";
	private static final String mergeEndpoint = "mergeRoute=";

	public BuildRouteRequest buildRoute(List<EXTRAStop> stops) {
		
		// Before serializing, each detail that has a pickup scan time but no tapped flag is marked
		// as tapped, which changes the caller's objects. Details already flagged, including those
		// set to false by a barcode match in PartLookup, keep their value.
		for (EXTRAStop stop : stops) {
			for (DeliveryOrderBean order : stop.currentOrdersAsList()) {
				if (order.getDetails() == null) {
					continue;
				}
				for (OrderDetailBean detail : order.getDetails()) {
					if (detail.getPickupScanTime() != null && detail.getPickupScanTapped() == null) {
						detail.setPickupScanTapped(true);
					}
				}
			}
		}
		
		String json = new Gson().toJson(stops);
		FormBody body = new FormBody.Builder().add("routeInformation", json).build();
		return new BuildRouteRequest(body, endpoint);
	}

	/**
	 * Merging sends the stops as they are, without the tapped marking.
	 */
	public BuildRouteRequest mergeRoute(List<EXTRAStop> stops, Integer manifestId) {
		String json = new Gson().toJson(stops);
		FormBody body = new FormBody.Builder()
				.add("routeInformation", json)
				.add("manifestId", manifestId.toString())
				.build();
		return new BuildRouteRequest(body, mergeEndpoint);
	}
}
