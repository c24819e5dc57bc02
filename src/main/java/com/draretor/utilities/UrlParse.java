/*
 * Builds query-string URLs for the driver's requests to the server. Every builder starts from
 * getBaseUrl, which adds the action name and the URL-encoded pin, so every later parameter begins
 * with '&'. Most free-text values go through Utilities.URLEncode, while ids, counts, flags, times
 * and map keys are appended as they print. Lists become repeated parameters (orderIds) or indexed
 * ones (details[i].field), and reportScansUrl is the only builder that can return null.
 */
package com.draretor.utilities;

import com.draretor.driver.DrareTorServer;
import com.draretor.model.Item;
import com.draretor.model.Manifest;
import com.draretor.model.Order;
import com.draretor.model.Stop;
import com.draretor.model.network.OrderNetworkSerializer;

import java.util.List;
import java.util.Map;

// This class just does utility parsing and URL construction type things...
public class UrlParse {
    /**
     * Builds the non-COD delivery request as a query string. Map keys go inside ['...'] as given.
     * Note values and the signer name are URL-encoded.
     */
    public static String reportDeliveryNonCODUrl(Integer rnmId, Map<String, String> notes,
                                         Map<String, String> orderCompletion, Map<String, String> orderPhotoCounts,
                                                 Boolean isSigned, Integer signer, String signerName, String clientId, List<Order> orders, Boolean usingTemplates) {
        StringBuilder requestBuilder = new StringBuilder(getBaseUrl("deliverPartsNonCOD=") + "&rnmId=" + rnmId);

        for (Map.Entry<String, String> entry : notes.entrySet()) {
            // Only the note text is encoded; the key goes into the quotes exactly as given.
            requestBuilder.append("&notes['" + entry.getKey() + "']=" + Utilities.URLEncode(entry.getValue()));
        }

        for (Map.Entry<String, String> entry : orderCompletion.entrySet()) {
            // Completion and photo-count values are appended without encoding.
            requestBuilder.append("&orderCompletion['" + entry.getKey() + "']=" + entry.getValue());
        }
        for (Map.Entry<String, String> entry : orderPhotoCounts.entrySet()) {
            requestBuilder.append("&orderPhotoCount['" + entry.getKey() + "']=" + entry.getValue());
        }

        // A null signer becomes -1, which also triggers the signerName and clientId parameters
        // below.
        if (signer == null) {
            signer = -1;
        }

        // With isSigned false the signerId is left empty, e.g. "&isSigned=false&signerId=";
        // isSigned is unboxed here and must not be null.
        requestBuilder.append("&isSigned=")
                .append(isSigned)
                .append("&signerId=")
                .append(isSigned ? signer : "");

        // Runs when signer was null or -1, whatever the value of isSigned. A null signerName is
        // appended as the text "null", because StringBuilder prints null that way.
        if (signer == -1) {
            requestBuilder.append("&signerName=")
                    .append(signerName == null ? null : Utilities.URLEncode(signerName))
                    .append("&clientId=")
                    .append(clientId);
        }

        if (orders != null) {
            for (Order order : orders) {
                // Each order adds its own orderIds parameter, e.g. two orders give
                // "&orderIds=4&orderIds=9"; a null list adds none.
                requestBuilder.append("&orderIds=")
                        .append(order.getId());
            }
        }

        requestBuilder.append("&usingTemplates=")
                .append(usingTemplates);

        return requestBuilder.toString();
    }

    public static String removeOrdersFromManifestUrl(Integer rnmId, List<Order> orders) {
        StringBuilder requestBuilder = new StringBuilder(getBaseUrl("moveOrdersToUnassigned=") + "&rnmId=" + rnmId);

        // The orders list must be non-empty. The skip reason is read only from the first order and
        // applied to the whole request.
        Order first = orders.get(0);
        if (first.getSkipReasonId() != null) {
            requestBuilder.append("&skipReason.id=").append(first.getSkipReasonId());

            // The reason text is only sent along with a skip reason id.
            if (first.getSkipReason() != null) {
                requestBuilder.append("&reason=").append(Utilities.URLEncode(first.getSkipReason()));
            }
        }

        for (Order order : orders) {
            requestBuilder.append("&orderIds=")
                    .append(order.getID());
        }

        return requestBuilder.toString();
    }

    public static String reportDeliveryCODUrl (Order order, Integer rnmId, Integer signer, Boolean isSigned, Integer photoCount,
                                         String signerName, String clientId, Boolean usingTemplates) {
        StringBuilder requestBuilder = new StringBuilder(getBaseUrl("deliverPartsCOD=") + "&rnmId=" + rnmId);
        // The serializer supplies the order id, COD and notes parameters, in that order.
        OrderNetworkSerializer netOrderBuilder = new OrderNetworkSerializer(order);
        requestBuilder.append(netOrderBuilder.buildIDParam());
        requestBuilder.append(netOrderBuilder.buildCODString());
        requestBuilder.append(netOrderBuilder.buildNotesParam());

        // Same signer rules as the non-COD request, written under theOrder.* names: null becomes
        // -1, the id is blank when unsigned, and -1 adds signerName and clientId.
        if (signer == null) {
            signer = -1;
        }

        // The photo count is optional and is left out when null.
        if (photoCount != null) {
            requestBuilder.append("&theOrder.photoCount=").append(photoCount);
        }

        requestBuilder.append("&theOrder.signed=").append(isSigned)
                .append("&theOrder.signer.id=").append(isSigned ? signer : "");

        if (signer == -1) {
            requestBuilder.append("&signerName=")
                    .append(signerName == null ? null : Utilities.URLEncode(signerName))
                    .append("&clientId=")
                    .append(clientId);
        }

        requestBuilder.append("&usingTemplates=")
                .append(usingTemplates);

        return requestBuilder.toString();

    }

    public static String reportScansUrl(Map <Integer, Long> deliveryScanTimes,
                                  Map <Integer, Long> pickupScanTimes,
                                  Map <Integer, Long> detailDeliveryScanTimes,
                                  Map<Integer,Long> detailPickupScanTimes) {
        StringBuilder requestBuilder = new StringBuilder(getBaseUrl("reportScans="));
        // Set by any entry in any of the four maps; a map that is null or empty adds nothing.
        Boolean foundScans = false;
        if (deliveryScanTimes != null && !deliveryScanTimes.isEmpty()) {
            for (Integer rnmId : deliveryScanTimes.keySet()) {
                foundScans = true;
                // Ids go in brackets without quotes, e.g. "&deliveryScanTime[42]=1700"; a null
                // time is printed as "null".
                requestBuilder.append("&deliveryScanTime[" + rnmId + "]="
                        + String.valueOf(deliveryScanTimes.get(rnmId)));
            }
        }

        if (pickupScanTimes != null && !pickupScanTimes.isEmpty()) {
            for (Integer rnmId : pickupScanTimes.keySet()) {
                foundScans = true;
                requestBuilder.append("&pickupScanTime[" + rnmId + "]="
                        + String.valueOf(pickupScanTimes.get(rnmId)));
            }
        }

        if (detailDeliveryScanTimes != null && !detailDeliveryScanTimes.isEmpty()) {
            for (Integer invDetId : detailDeliveryScanTimes.keySet()) {
                foundScans = true;
                requestBuilder.append("&detailDeliveryScanTime[" + invDetId + "]="
                        + String.valueOf(detailDeliveryScanTimes.get(invDetId)));
            }
        }

        if (detailPickupScanTimes != null && !detailPickupScanTimes.isEmpty()) {
            for (Integer invDetId : detailPickupScanTimes.keySet()) {
                foundScans = true;
                requestBuilder.append("&detailPickupScanTime[" + invDetId + "]="
                        + String.valueOf(detailPickupScanTimes.get(invDetId)));
            }
        }

        // Callers get null instead of a URL that carries only the action and pin.
        if (!foundScans) {
            return null; // no scans to report
        } else {
            return requestBuilder.toString();
        }
    }

    public static String createAndQueueOrderUrl(Order order, Stop origin, Stop currentDest,
                                                Stop sourceDealer, Stop destDealer, Stop orderedBy,
                                                Manifest manifest) {
        StringBuilder requestBuilder = new StringBuilder(getBaseUrl("addOrder="));

        // origin, currentDest and orderedBy are dereferenced here and must not be null.
        // refreshRouteInfo=1 is sent on every call.
        requestBuilder.append("&theOrder.invoice=")
                .append(Utilities.URLEncode(order.getInvoice()))
                .append("&theOrder.sourceDealerId.id=")
                .append(origin.getBusinessId())
                .append("&theOrder.destCustomerId.id=")
                .append(currentDest.getBusinessId())
                .append("&theOrder.orderedBy.id=")
                .append(orderedBy.getBusinessId())
                .append("&refreshRouteInfo=1");

        // The original source, original destination and manifest are optional and are added only
        // when given.
        if (sourceDealer != null) {
            requestBuilder.append("&theOrder.originalSource.id=").append(sourceDealer.getBusinessId());
        }

        if (destDealer != null) {
            requestBuilder.append("&theOrder.originalDestination.id=").append(destDealer.getBusinessId());
        }

        if (manifest != null) {
            // With a manifest, the pickup and delivery points use the stops' getId(), while the
            // fields above use getBusinessId().
            requestBuilder.append("&theOrder.manifestId.id=").append(manifest.getId())
                    .append("&theOrder.pickupPoint.id=").append(origin.getId())
                    .append("&theOrder.deliveryPoint.id=").append(currentDest.getId());
        }

        if (order.getOrderType() != null) {
            requestBuilder.append("&theOrder.orderType=").append(order.getOrderType());
        }

        // Detail indexes start at 0 and rise by one per item, so two items give details[0].* then
        // details[1].*.
        int i = 0;
        if (order.getItems() != null) {
            for (Item item : order.getItems()) {
                String itemEntry;
                itemEntry = "&details[" + i + "].ordinal=" + item.getOrdinal();
                itemEntry += "&details[" + i + "].partNumber=" + Utilities.URLEncode(item.getItemNumber());
                itemEntry += "&details[" + i + "].description=" + Utilities.URLEncode(item.getDescription());
                itemEntry += "&details[" + i + "].quantity=" + item.getQuantity();
                itemEntry += "&details[" + i + "].lineCode=" + Utilities.URLEncode(item.getLineCode());

                // The return reason id and its description are checked separately, so either one
                // can appear without the other.
                if (item.getReturnReasonId() != null) {
                    itemEntry += "&details[" + i + "].returnReason.id=" + item.getReturnReasonId();
                }

                if (item.getReturnReason() != null) {
                    itemEntry += "&details[" + i + "].returnReasonDescription=" + Utilities.URLEncode(item.getReturnReason());
                }
                requestBuilder.append(itemEntry);
                i++;
            }
        }

        return requestBuilder.toString();
    }

    public static String addPickupOrdersUrl(Integer rnmId, String pickupManifestId, Map<String, Long> pickupTimeMap) {
        StringBuilder requestBuilder = new StringBuilder(getBaseUrl("addPickupOrders="));
        // The manifest id is appended without encoding.
        requestBuilder.append("&rnmId=").append(rnmId).append("&manifestId=").append(pickupManifestId);
        for (Map.Entry<String, Long> orderInvoice : pickupTimeMap.entrySet()) {
            // Here the invoice key is URL-encoded inside the quotes, while the scan time is
            // appended raw.
            requestBuilder.append("&addPickupScanTime['" + Utilities.URLEncode(orderInvoice.getKey()) + "']="
                    + orderInvoice.getValue());
        }

        return requestBuilder.toString();
    }

    // utility function to update any changes made to a group of order line items in one request
    public static String updateDetailQuantitiesUrl(int orderId, Map<String, Item> detailQuantities) {
        StringBuilder requestBuilder = new StringBuilder(getBaseUrl("updateDetailQuantities="));

        requestBuilder.append("&orderId=").append(orderId);

        // The index follows the map's iteration order, not the item ids.
        int index = 0;
        for (Map.Entry<String, Item> item : detailQuantities.entrySet()) {
            String itemEntry = "&details[" + index + "].id=" + item.getKey() +
                    "&details[" + index + "].quantity=" + item.getValue().getQuantity();

            // Return-reason fields are sent only when a reason id is set, and the description
            // comes from getFormattedReturnReason().
            if (item.getValue().getReturnReasonId() != null) {
                itemEntry += "&details[" + index + "].returnReasonDescription=" +
                        Utilities.URLEncode(item.getValue().getFormattedReturnReason()) +
                        "&details[" + index + "].returnReason.id=" + item.getValue().getReturnReasonId();
            }

            requestBuilder.append(itemEntry);
            index++;
        }

        return requestBuilder.toString();
    }

    private static String getBaseUrl(String action) {
        // The action is passed with its trailing '=', so for example "reportScans=" is sent as a
        // parameter with an empty value right after the '?'.
        return DrareTorServer.getBaseUrl() +
                "action/driver/android?" +
                action + "&pin=" + DrareTorServer.getUrlEncodedPin();
    }
}
