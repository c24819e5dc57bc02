/*
 * Matches a scanned barcode to detail lines on the route and records the pickup scan. The barcode
 * is looked up in a local product store. The barcode itself and the item numbers of any products
 * found become candidate part numbers, each with a quantity to add. The first open matching detail
 * is stamped, and the outcome reaches the caller through a callback.
 */
package com.draretor.buildroute.oreilly;

import android.content.Context;

import com.draretor.dto.extra.DeliveryOrderBean;
import com.draretor.dto.extra.EXTRAStop;
import com.draretor.dto.extra.OrderDetailBean;
import com.cysalia.localdatalibrary.Product;
import com.cysalia.localdatalibrary.ProductRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartLookup {
	private final ProductRepository productRepository;
	private static PartLookup partLookup;
	
	private PartLookup(Context context) {
		productRepository = new ProductRepository(context);
	}
	
	/**
	 * The single instance is created lazily, so only the context passed on the first call builds
	 * the repository.
	 */
	public static PartLookup getInstance(Context context) {
		if (partLookup == null) {
			partLookup = new PartLookup(context);
		}
		
		return partLookup;
	}
	
	public interface PartLookupResult {
		void productFound(boolean found, List<EXTRAStop> stops, String message);
	}

	/**
	 * The callback is the only output. On success it gets true, the updated stops and a null
	 * message; otherwise it gets false and a message, and errors pass an empty list instead of the
	 * stops.
	 */
	public void searchBarcode(String barcode, List<EXTRAStop> stops, PartLookupResult fn) {
		if (barcode == null || stops == null || stops.isEmpty()) {
			fn.productFound(false, new ArrayList<>(), "No stops");
			return;
		}
		
		// Map the barcode to a quantity of 1 to start with
		Map<String, Integer> partNumbers = new HashMap<>();
		
		// A raw barcode counts as one unit, while a product found for it adds its pack quantity.
		// For a pack of 4, the barcode maps to 1 and the item number maps to 4.
		partNumbers.put(barcode, 1);
		
		try {
			productRepository.getProductByBarcode(barcode)
				.subscribe(products -> {
					String message = "";
					if (products != null && !products.isEmpty()) {
						for (Product product : products) {
							if (product.getItem() != null) {
								partNumbers.put(product.getItem(), product.getPackQuantity());
								
								if (!message.equals("")) {
									message += ", ";
								}
								message += "[" + product.getLine() + ", " + product.getItem() + ", " + product.getItemDescription() + "]";
							}
						}
					}
					
					Boolean partScanned = searchAndUpdateParts(partNumbers, stops);
					
					if (message.equals("")) {
						message = barcode;
					}

					// A null result means nothing matched; false means every match was already
					// fully scanned.
					fn.productFound(partScanned != null && partScanned, stops, partScanned == null ? "Item not found: " + message : 
								partScanned ? null : "Item already fully scanned: " + message);
					
				}, error -> {
					fn.productFound(false, new ArrayList<>(), "An error occurred: " + error.getMessage());
				});
		}
		catch (Exception e) {
			// Catches failures raised while starting the lookup; errors that arrive later go to
			// the error handler above.
			fn.productFound(false, new ArrayList<>(), e.getMessage());
		}
	}
	
	/**
	 * Returns true after updating the first open matching detail, false if every match was
	 * complete, and null if nothing matched. Part numbers are compared ignoring case. A detail
	 * counts as complete once it has a scan time and either has no quantity or has reached it.
	 * HashMap order decides which key is tried first.
	 */
	private Boolean searchAndUpdateParts(Map<String, Integer> partNumbers, List<EXTRAStop> stops) {
		Long now = System.currentTimeMillis();
		Boolean partScanned = null;
		
		for (EXTRAStop stop : stops) {
			if (stop.currentOrdersAsList() != null && !stop.currentOrdersAsList().isEmpty()) {
				for (DeliveryOrderBean order : stop.currentOrdersAsList()) {
					if (order.getDetails() != null && !order.getDetails().isEmpty()) {
						for (OrderDetailBean detail : order.getDetails()) {
							for (String partNumber : partNumbers.keySet()) {
								if (detail.getPartNumber() != null && detail.getPartNumber().toLowerCase().equals(partNumber.toLowerCase())) {
									if (detail.getPickupScanTime() != null &&
											(detail.getQuantity() == null ||
											(detail.getQuantityScanned() != null && 
											detail.getQuantityScanned() >= detail.getQuantity()))) {
										partScanned = false;
										continue;
									}
									else {
										detail.setPickupScanTapped(false);
										detail.setPickupScanTime(now);
									
										if (detail.getQuantity() != null) {
											// For example, 2 of 6 scanned plus a pack of 4 gives
											// 6, and the detail then counts as complete.
											detail.setQuantityScanned((detail.getQuantityScanned() == null ? 0 : detail.getQuantityScanned()) + partNumbers.get(partNumber));
										}
										
										return true;
									}
								}
							}
						}
					}
				}
			}
		}
		
		return partScanned;
	}
}
