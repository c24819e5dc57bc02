/*
 * Turns a list of stops into a form-encoded request body for one of two server actions: building a
 * new route, or merging into an existing manifest. Each action is tagged with its own endpoint
 * string. Both methods walk every order of every stop and send the order's numeric id or, failing
 * that, its invoice text, so an order that has both is sent only by id.
 */
package com.draretor.buildroute.napa;

import com.draretor.buildroute.BuildRouteRequest;
import com.draretor.buildroute.RouteBuilder;
import com.draretor.dto.extra.DeliveryOrderBean;
import com.draretor.dto.extra.EXTRAStop;

import java.util.List;

import okhttp3.FormBody;

public class NapaRouteBuilder implements RouteBuilder {
	private static final String endpoint = "headlessInvoiceRoute=";
	private static final String mergeEndpoint = "mergeRoute=";

	public BuildRouteRequest buildRoute(List<EXTRAStop> stops) {

		FormBody.Builder builder = new FormBody.Builder();
		
		// Null or empty input yields no request at all, so callers must handle a null result.
		if (stops == null || stops.isEmpty()) {
			return null;	
		}
		
		// The two counters index their arrays separately: orders with ids A and B plus an
		// invoice-only order C give orderIds[0], orderIds[1] and invoices[0].
		Integer invoiceCounter = 0;
		Integer orderIdCounter = 0;
		
		for (EXTRAStop stop : stops) {
			if (stop.getOrders() != null && !stop.getOrders().isEmpty()) {
				for (DeliveryOrderBean order : stop.getOrders().values()) {
					// Orders with neither an id nor an invoice are skipped and use up no index.
					if (order.getId() != null) {
						builder.add("orderIds[" + orderIdCounter++ +"]", order.getId() + "");
					}
					else if (order.getInvoice() != null) {
						builder.add("invoices[" + invoiceCounter++ +"]", order.getInvoice());
					}
				}
			}
		}

		return new BuildRouteRequest(builder.build(), endpoint);
	}

	public BuildRouteRequest mergeRoute(List<EXTRAStop> stops, Integer manifestId) {

		FormBody.Builder builder = new FormBody.Builder();
		
		if (stops == null || stops.isEmpty()) {
			return null;	
		}
		
		Integer invoiceCounter = 0;
		Integer orderIdCounter = 0;
		
		for (EXTRAStop stop : stops) {
			if (stop.getOrders() != null && !stop.getOrders().isEmpty()) {
				for (DeliveryOrderBean order : stop.getOrders().values()) {
					if (order.getId() != null) {
						builder.add("orderIds[" + orderIdCounter++ +"]", order.getId() + "");
					}
					else if (order.getInvoice() != null) {
						builder.add("invoices[" + invoiceCounter++ +"]", order.getInvoice() + "");
					}
				}
			}
		}

		// Merging differs from building only by this extra field and the endpoint.
		builder.add("manifestId", manifestId.toString());

		return new BuildRouteRequest(builder.build(), mergeEndpoint);
	}
}
