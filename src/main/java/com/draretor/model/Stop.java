/*
 * Models one route stop: its position, business details, arrival and departure flags, signer list,
 * and the delivery and pickup orders it carries. It answers workflow, COD, photo and status
 * questions by combining those orders with settings read from DrareTorServer. A stop is either
 * built in place from a device Location (marked arrived, with no orders) or parsed from manifest
 * JSON, where order ids are resolved through the Manifest passed in, so that manifest must already
 * hold the orders. getJSONObject writes the same keys back, with orders reduced to their ids, so
 * its output can be parsed again only against a manifest holding those orders. The COD flags and
 * the delivery total are set during parsing; checkForCOD refreshes the flags after orders are
 * added, but the delivery total keeps its parsed value.
 */
package com.draretor.model;

import android.location.Location;

import com.draretor.driver.DrareTorServer;
import com.draretor.imgcapture.Image;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Stop class that represents a Stop on the route .
 */
@SuppressWarnings("ALL")
public class Stop extends ExtraModelObject {

    /**
     * JSON keys shared by the parsing constructor and getJSONObject, so renaming a key here
     * changes both reading and writing.
     */
    private static final String ID = "id";
    private static final String BUSINESS_ID = "business_id";
    private static final String BUSINESS_NAME = "businessName";
    private static final String ADDRESS = "address";
    private static final String PHONE_NUMBER = "phoneNumber";
    private static final String LAT = "lat";
    private static final String LON = "lon";
    private static final String ETA = "eta";
	private static final String PLACE = "place";
	private static final String ORDERS_DELIVERED = "ordersDelivered";
	private static final String ORDERS_PICKED_UP = "ordersPickedUp";
	private static final String DRIVE_TIME_INTO_STOP = "driveTimeIntoStop";
	private static final String ARRIVED="arrived";
    private static final String DEPARTED="departed";
    private static final String NAME = "name";
    private static final String ZONE = "zone";
    private static final String UDID = "udId";
    private static final String CUSTOMER_NOTES = "customerNotes";
    /**
     * Signer-list entries added by the parsing constructor; MyComparator sorts unlistedSigner
     * first and noSigner second, ahead of every real name.
     */
    private static final String noSigner="No Signer";
    public static String unlistedSigner = "Not Listed";
    private static final String SIGNERS = "signers";
    private static final String GEOFENCE_DISTANCE = "geofenceDistance";
    private static final String GEO_SCORE = "geoScore";
    private static final String PROVENANCE = "provenance";
    private static final String DELIVERY_LOCATION_PHOTO = "deliveryLocationPhoto";
    private static final String PICKUP_LOCATION_PHOTO = "pickupLocationPhoto";
    private static final String PRIORITY_CODE = "priorityCode";
    private static final String DEFAULT_LOAD_TYPE = "defaultLoadType";
    private static final String WAREHOUSE_ID = "warehouse_id";
    private static final String STATE = "state";
    private static final String ZIP = "zip";
    private final String TAG = "Stop";

    /**
     * Geofence radius for stops built from a Location; parsed stops fall back to the server's
     * geofencing default instead.
     */
    private static final double DEFAULT_RADIUS = 100.0;

    // Actual properties
	private final  String lat, lon, businessId;

    private String businessName;
    private String address, zone, udId, phoneNumber, customerNotes, priorityCode, defaultLoadType;
    private String deliveryLocationPhoto, pickupLocationPhoto, provenance;

	/**
	 * Drive time into this stop, zero for stops not parsed from JSON; getDriveTime formats it as
	 * hours and minutes.
	 */
	private final long driveTimeInMilliseconds;
	private Long eta;
	private Integer place, geoScore;
	private double geofenceRadius;
	private Manifest manifest;
	/**
	 * Boxed flags: the businessId-only constructor leaves them null, and parsing leaves hasCOD and
	 * hasPickupCOD null when no order is COD, which is why hasCOD() and hasPickupCOD() check for
	 * null before unboxing.
	 */
	private Boolean arrived, departed, hasCOD, isWarehouse, hasPickupCOD;
    /**
     * Maps signer name to id, ordered by MyComparator; it stays null for stops built by any
     * constructor except the parsing one.
     */
    private Map<String, Integer> signers;
    private String state, zip;

	/**
	 * Sum of the delivery order totals, computed once in the parsing constructor.
	 */
	private double deliveryTotal;


	// List of orders with corresponding order ids
	private final List<Order> deliveries;
	private final List<Order> pickups;
    private final String DEFAULT_STOP_NAME = "Stop at Current Location";

	/**
	 * Builds a stop at the device's current position with no orders, already marked arrived and
	 * not departed, and named DEFAULT_STOP_NAME; signers stays null.
	 */
	public Stop( int id, Location location, long eta, int place) {
		this.id = id;
        this.lat = Double.toString(location.getLatitude());
        this.lon = Double.toString(location.getLongitude());
        this.businessName = DEFAULT_STOP_NAME;
        this.businessId = "";
		this.address = null;
        this.zone = null;
        this.udId = null;
        this.phoneNumber = null;
        this.customerNotes = null;

        this.deliveries = new ArrayList<Order>();
        this.pickups = new ArrayList<Order>();
        this.arrived = true;
        this.departed = false;
        this.hasCOD = false;
        this.hasPickupCOD = false;
		this.driveTimeInMilliseconds = 0;
		this.eta = eta;
		this.place = place;
		// hasPickupCOD was just set to false, so a stop built here is never a warehouse.
		this.isWarehouse = this.hasPickupCOD;
        this.deliveryTotal = 0.0;

		this.geofenceRadius = DEFAULT_RADIUS;
        this.geoScore = null;
        this.provenance = null;
	}

    /**
     * Same as the Location constructor above, but it keeps the given business id instead of an
     * empty one.
     */
    public Stop( int id, Location location, long eta, int place, String businessId) {
        this.id = id;
        this.lat = Double.toString(location.getLatitude());
        this.lon = Double.toString(location.getLongitude());
        this.businessName = DEFAULT_STOP_NAME;
        this.businessId = businessId;
        this.address = null;
        this.zone = null;
        this.udId = null;
        this.phoneNumber = null;
        this.customerNotes = null;

        this.deliveries = new ArrayList<Order>();
        this.pickups = new ArrayList<Order>();
        this.arrived = true;
        this.departed = false;
        this.hasCOD = false;
        this.hasPickupCOD = false;
        this.driveTimeInMilliseconds = 0;
        this.eta = eta;
        this.place = place;
        this.isWarehouse = this.hasPickupCOD;
        this.deliveryTotal = 0.0;

        this.geofenceRadius = DEFAULT_RADIUS;
        this.geoScore = null;
        this.provenance = null;
    }

    /**
     * Minimal stop carrying only a business id: coordinates are empty strings and both order lists
     * are empty, while every other reference field, including signers and the boxed flags, stays
     * null.
     */
    public Stop(String businessId){
        this.businessId = businessId;
        this.driveTimeInMilliseconds = 0;
        this.deliveries = new ArrayList<Order>();
        this.pickups = new ArrayList<Order>();
        this.lat = "";
        this.lon = "";
    }

    /**
     * Parses a stop from manifest JSON. id, lat, lon, place, ordersDelivered, ordersPickedUp and
     * driveTimeIntoStop are required, and a missing one throws JSONException; other keys fall back
     * to defaults.
     */
    public Stop(JSONObject json, Manifest manifest) throws JSONException {

        // Must be assigned before extractOrders runs below, since order ids are resolved through
        // it.
        this.manifest = manifest;

        this.id = json.getInt(ID);

        // Any non-null warehouse_id value, whatever it holds, marks the stop as a warehouse.
        if (json.has(WAREHOUSE_ID) && (!json.isNull(WAREHOUSE_ID)) ) {
            isWarehouse = true;
        } else {
            isWarehouse = false;
        }

        if (json.has(BUSINESS_NAME) && (!json.isNull(BUSINESS_NAME)) ) {
            this.businessName = json.getString(BUSINESS_NAME);
        } else {
            this.businessName = DEFAULT_STOP_NAME;
        }

        this.businessId = json.optString(BUSINESS_ID, "");
        if (json.has(ADDRESS) && (!json.isNull(ADDRESS)) ) {
            this.address = json.getString(ADDRESS);
        } else {
            this.address = null;
        }

        this.lat = json.getString(LAT);
        this.lon = json.getString(LON);
        // eta stays null when the key is missing or holds JSON null.
        if ((json.has(ETA)) && (!json.isNull(ETA)) ) {
            this.eta = json.getLong(ETA);
        }
        this.place = json.getInt(PLACE);
        this.deliveries = extractOrders(json.getJSONArray(ORDERS_DELIVERED));

        // Null entries are skipped both for the COD flag and for the total; for example, delivery
        // totals of 12.5 and 7.5 give a deliveryTotal of 20.0.
        deliveryTotal = 0;
        for (Order o: deliveries) {
            if (o!=null && o.isCOD()) {
                hasCOD = true;
            }
            if (o != null) {
                deliveryTotal += o.getTotal();
            }
        }

        this.pickups = extractOrders(json.getJSONArray(ORDERS_PICKED_UP));
        // hasPickupCOD is set only when some pickup is a COD pickup; otherwise it stays null,
        // which hasPickupCOD() reports as false.
        for (Order o: pickups) {
            if (o.getCodPickup()) {
                hasPickupCOD = true;
            }
        }
        this.driveTimeInMilliseconds = json.getLong(DRIVE_TIME_INTO_STOP);
        arrived = json.optBoolean(ARRIVED, false);
        departed = json.optBoolean(DEPARTED, false);
        // A missing geofenceDistance uses the server's configured default distance, not
        // DEFAULT_RADIUS.
        geofenceRadius = json.optDouble(GEOFENCE_DISTANCE, DrareTorServer.getGeofencingDefaultDistance());
        zone = json.optString(ZONE, null);
        udId = json.optString(UDID, null);
        customerNotes = json.optString(CUSTOMER_NOTES, null);
        phoneNumber = json.optString(PHONE_NUMBER, null);
        // Inside the character class, \D matches every non-digit, so only digits remain; for
        // example, "(555) 010-2030" becomes "5550102030".
        if (phoneNumber != null) phoneNumber = phoneNumber.replaceAll("[(^\\D|^\\.)]","");

        // Names are stored upper-cased, so a later getSignerId lookup must use the upper-case
        // form; a repeated name keeps the id of its last occurrence.
        signers = new TreeMap<String, Integer>(new MyComparator());
        JSONArray jsonSigners = json.optJSONArray(SIGNERS);
        if ( jsonSigners!= null)
            for(int i = 0; i < jsonSigners.length(); i++){
                JSONObject obj = jsonSigners.getJSONObject(i);
                signers.put(obj.getString(NAME).toUpperCase(), obj.getInt("id"));
            }
        // The "Not Listed" choice is added to every parsed stop with id 0, and "No Signer" is
        // added with id 1 only when signature capture is off but a signer name is required.
        signers.put(unlistedSigner,0);
        if (!DrareTorServer.getSigCaptureEnabled() && DrareTorServer.getRequireSignerName()){
            signers.put(noSigner,1);
        }

        // geoScore stays null when absent, which isGeocodeValid treats as invalid unless
        // provenance is "user".
        if (json.has(GEO_SCORE) && !json.isNull(GEO_SCORE)) {
            geoScore = json.getInt(GEO_SCORE);
        }
        provenance = json.optString(PROVENANCE, null);
        deliveryLocationPhoto = json.optString(DELIVERY_LOCATION_PHOTO, null);
        pickupLocationPhoto = json.optString(PICKUP_LOCATION_PHOTO, null);
        // Unlike the optional fields above, these four default to an empty string rather than null
        // when the key is missing.
        priorityCode = json.optString(PRIORITY_CODE);
        defaultLoadType = json.optString(DEFAULT_LOAD_TYPE);
        state = json.optString(STATE);
        zip = json.optString(ZIP);

    }


    /**
     * Adding orders does not update deliveryTotal or the COD flags; checkForCOD refreshes the
     * flags afterwards.
     */
    public void addDelivery(Order order) {
        this.deliveries.add(order);
    }

    public void addDeliveries(List<Order> orderList) {
        this.deliveries.addAll(orderList);
    }

    public void addPickup( Order order) {this.pickups.add(order); }

    public void addPickups( List<Order> orderList) {this.pickups.addAll(orderList); }

    public String getDeliveryLocationPhoto() {
        return deliveryLocationPhoto;
    }

    public void setDeliveryLocationPhoto(String deliveryLocationPhoto) {
        this.deliveryLocationPhoto = deliveryLocationPhoto;
    }

    public String getPickupLocationPhoto() {
        return pickupLocationPhoto;
    }

    public void setPickupLocationPhoto(String pickupLocationPhoto) {
        this.pickupLocationPhoto = pickupLocationPhoto;
    }

    public String getPriorityCode() {
        return priorityCode;
    }

    public void setPriorityCode(String priorityCode) {
        this.priorityCode = priorityCode;
    }

    public String getDefaultLoadType() {
        return defaultLoadType;
    }

    public void setDefaultLoadType(String defaultLoadType) {
        this.defaultLoadType = defaultLoadType;
    }

        /*
      * Convert Stop into JSONObject
      */
    public JSONObject getJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(ID, id);
        // Warehouses are written with "1"; otherwise the null put leaves the key out, so a
        // re-parse finds no warehouse_id and sets isWarehouse to false.
        if (isWarehouse) {
            json.put(WAREHOUSE_ID, "1");
        } else {
            json.put(WAREHOUSE_ID, null);
        }
        json.put(BUSINESS_NAME, businessName);
        json.put(BUSINESS_ID, businessId);
        json.put(ADDRESS, address);
        json.put(PHONE_NUMBER, phoneNumber);
        json.put(LAT, lat);
        json.put(LON, lon);
        // A null eta, geoScore or other null value is likewise left out of the output rather than
        // written as JSON null, which the parsing constructor's has/isNull checks accept.
        json.put(ETA, eta);
        json.put(PLACE, place);

        // Only order ids are written, matching the id arrays the parsing constructor reads back
        // through the manifest.
        json.put(ORDERS_DELIVERED, ordersToJSONArray(deliveries));
        json.put(ORDERS_PICKED_UP, ordersToJSONArray(pickups));

        json.put(DRIVE_TIME_INTO_STOP, driveTimeInMilliseconds);
        json.put(ARRIVED, arrived);
        json.put(DEPARTED, departed);

        if (null!=zone) {
            json.put(ZONE, zone);
        }
        if (null!=udId) {
            json.put(UDID, udId);
        }
        if (null!=customerNotes) {
            json.put(CUSTOMER_NOTES, customerNotes);
        }

        // Every signer entry is written in MyComparator order, including the "Not Listed" and "No
        // Signer" entries; a stop without a signer map gets an empty array.
        JSONArray a = new JSONArray();
        if ( signers!= null)
        for(Map.Entry<String, Integer> entry : signers.entrySet()) {
            JSONObject j = new JSONObject();
            j.put("name", entry.getKey());
            j.put("id", entry.getValue());
            a.put(j);
        }
        json.put(SIGNERS, a);
        json.put(GEO_SCORE, geoScore);
        json.put(PROVENANCE, provenance);
        json.put(DELIVERY_LOCATION_PHOTO, deliveryLocationPhoto);
        json.put(PICKUP_LOCATION_PHOTO, pickupLocationPhoto);
        json.put(PRIORITY_CODE, priorityCode);
        json.put(DEFAULT_LOAD_TYPE, defaultLoadType);
        json.put(STATE, state);
        json.put(ZIP, zip);
        return json;
    }

    /**
     * Adds the name with id -1 only when it is not already present; the lookup is case-sensitive
     * against the upper-cased parsed names, and the signer map must already exist.
     */
    public void addSigner(String s){
        if(getSignerId(s) == null)
            signers.put(s, -1);
    }


    public String getBusinessId() {
        return businessId;
    }
	/*
	 * Accessors
	 */
	public String getBusinessName() {
		return businessName;
	}

	public String getAddress() {
		return address;
	}

	public String getPhoneNumber() {
        return phoneNumber;
    }

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public long getDriveTimeInMilliseconds() {
		return driveTimeInMilliseconds;
	}

	/**
	 * Example: 3,725,000 ms is 1 h 2 min 5 s, so h is 1 and m is 2; the 5,000 ms remainder exceeds
	 * 1,000, so m becomes 3, giving "01:03". A value of 3,599,500 ms rounds m up to 60, which
	 * carries into "01:00".
	 */
	public String getDriveTime() {
        int h   = (int)(driveTimeInMilliseconds /3600000);
        int m = (int)(driveTimeInMilliseconds %3600000)/60000;

        // Round up to the next minute when more than a second is left over
        if (driveTimeInMilliseconds % 60000 > 1000) {
            m++;
            if (m == 60) {
                h++;
                m = 0;
            }
        }

        return String.format(Locale.ENGLISH, "%02d:%02d", h,m);
    }

	/**
	 * Concatenates the pickup times of all pickups, then the delivery times of all deliveries,
	 * with no separator; a stop without orders yields an empty string.
	 */
	public String getRequestedTime () {
		StringBuilder sb = new StringBuilder("");
		// Add Pickups
		List<Order> pickups = getPickups();
		for (Order o: pickups) {
			sb.append(o.getPickupTime());
		}

		// Add Deliveries
		List<Order> deliveries = getDeliveries();
		for (Order o: deliveries) {
			sb.append(o.getDeliveryTime());
		}

		return sb.toString();
	}

    public String getPickupRequestedTime () {
        StringBuilder sb = new StringBuilder();
        // Add Pickups
        List<Order> pickups = getPickups();
        for (Order o: pickups) {
            sb.append(o.getPickupTime());
        }

        return sb.toString();
    }

    /**
     * Turns false once any COD delivery or COD pickup lacks payment info, and it never turns back
     * to true; each break leaves only its own loop. Non-COD orders are ignored, so a stop without
     * COD orders returns true.
     */
    public Boolean hasCODInfo() {
        Boolean hasCodInfo = true;
        for(Order order: this.deliveries){
            if(order.isCOD()) {
                if (!order.hasPaymentInfo()) {
                    hasCodInfo = false;
                    break;
                }
            }
        }
        for (Order order: this.pickups) {
            if (order.getCodPickup()) {
                if (!order.hasPaymentInfo()) {
                    hasCodInfo = false;
                    break;
                }
            }

        }

        return hasCodInfo;
    }

    /**
     * When order photos are enabled and required, any delivery without photos clears haveAll.
     * However, any delivery image flagged global returns true at once, overriding that check. With
     * the requirement off and no global image, the result is true.
     */
    public Boolean allOrdersHavePhotos() {
        Boolean haveAll = true;

        if (DrareTorServer.getEnableOrderPhoto() && DrareTorServer.getRequireOrderPhotos()) {
            for (Order order: this.deliveries) {
                if (order.getPhotos() == null || order.getPhotos().isEmpty()) {
                    haveAll = false;
                }
            }
        }

        // Now check if order photos satisfy global photo requirement
        for (Order o: this.deliveries) {
            if (o.getPhotos() != null) {
                for (Image i : o.getPhotos()) {
                    if (i.getIsGlobal()) {
                        return true;
                    }
                }
            }
        }
        for (Order o: this.deliveries) {
            if (o.getPhotos() != null) {
                for (Image i : o.getPhotos()) {
                    if (i.getIsGlobal()) {
                        return true;
                    }
                }
            }
        }

        return haveAll;
    }

    /**
     * True only when deliveries and pickups are scanned but not every barcode is, the same
     * condition as the first clause of usePickupWorkflow.
     */
    public Boolean needsPickupText () {
        return DrareTorServer.getScanDeliveriesAndPickups() && !DrareTorServer.getScanAllBarcodes();
    }


	/*
	 * Determines whether a stop should use the pickup workflow: when scanning deliveries and
	 * pickups without scanning all barcodes, when signing for pickups, when removing orders
	 * without signature capture, or when the stop has no deliveries.
	 */
	public Boolean usePickupWorkflow ()
	{
		 boolean usePickupWorkflow =
		 (DrareTorServer.getScanDeliveriesAndPickups() && !DrareTorServer.getScanAllBarcodes())
        || (DrareTorServer.getSigCaptureEnabled() && DrareTorServer.getSignForPickups())
        || (!DrareTorServer.getSigCaptureEnabled() && DrareTorServer.getRemoveOrdersFromStop())
         || !(this.hasDelivery());

		return usePickupWorkflow;
	}

    /**
     * Returns the live list, so changes made by callers alter this stop's orders without touching
     * deliveryTotal or the COD flags.
     */
    public List<Order> getDeliveries() {
        return deliveries;
    }

    public List<Order> getPickups() {
        return pickups;
    }

	public Boolean hasDeparted() {
        return departed;
    }

    public Boolean hasArrived() {
        return arrived;
    }


    /**
     * Status comparison is case-insensitive: every delivery must read "Delivered" and every pickup
     * "Pickup En Route". A stop with no orders counts as done.
     */
    public Boolean isDeliveredOrPickedup() {
        boolean success = true;

		if(hasDelivery()) {
			for (int i = 0; i < deliveries.size(); i++){
                if (!deliveries.get(i).getStatus().equalsIgnoreCase("Delivered")) success = false;
			}
		}
		if( hasPickup() ) {
			for (int i = 0; i < pickups.size(); i++){
                if (!pickups.get(i).getStatus().equalsIgnoreCase("Pickup En Route")) success = false;
			}
		}
		return success;
	}

	public Integer getStopNumber() {
		return place;
	}

	public void setStopNumber(Integer stopNum) {
		this.place = stopNum;
	}


	public boolean hasDelivery(){
		return deliveries != null && deliveries.size() > 0;
	}


	/**
	 * Deliveries are checked first, and pickups only when no delivery has invoice scans.
	 */
	public Boolean hasInvoiceScans() {
		Boolean result = false;

        if (hasDelivery()) {
			for (Order o : deliveries) {
				if (o.checkOrderForInvoiceScans()) {
					result = true;
					break;
				}
			}
		}

		if (hasPickup() && result == false) {
			for (Order o : pickups) {
				if (o.checkOrderForInvoiceScans()) {
					result = true;
					break;
				}
			}
		}

        return result;
	}

	/**
	 * True only when some delivery is COD and no pickup is COD; when both are, this returns false
	 * and hasPickupCOD reports true instead.
	 */
	public Boolean hasCOD() {
        if (hasCOD != null && hasCOD) {
            if ( hasPickupCOD != null && hasPickupCOD ) {
                return false;
            }
            // only collecting from deliveries, return based on deliveries flag
            return true;
        }

        return false;
	}

    public Boolean hasPickupCOD() {
        return (hasPickupCOD == null) ? false : hasPickupCOD;
    }

    /**
     * Only ever sets flags to true and never resets them, so call it after orders are added to
     * pick up new COD orders.
     */
    public void checkForCOD() {
        for( Order order:deliveries){
            if (order != null) {
                if (order.isCOD()) {
                    hasCOD = true;
                }
            }
        }
        for (Order order: pickups) {
            if (order != null) {
                if (order.getCodPickup()) {
                    hasPickupCOD = true;
                }
            }
        }
    }

    /**
     * Sums amounts actually paid on COD deliveries and COD pickups, skipping null amounts; for
     * example, a COD delivery with 30.0 paid plus any non-COD delivery gives 30.0.
     */
    public Double getCODTotal(){
        if(deliveries == null)
            return 0.0;
        Double codTotal = 0.0;
        for(Order order: deliveries){
            if(order.isCOD() && order.getAmountPaid() != null)
                codTotal += order.getAmountPaid();
        }
        for (Order order: pickups){
            if(order.getCodPickup() && order.getAmountPaid() != null)
                codTotal += order.getAmountPaid();
        }
        return codTotal;
    }

    /**
     * Sums order totals rather than amounts paid; for example, a COD delivery totalling 40.0 and a
     * COD pickup totalling 10.0 give 50.0, while non-COD orders add nothing.
     */
    public Double getCODRequiredTotal(){
        if(deliveries == null)
            return 0.0;
        Double codRequiredTotal = 0.0;
        for(Order order: deliveries){
            if(order.isCOD())
                codRequiredTotal += order.getTotal();
        }
        for (Order order: pickups){
            if(order.getCodPickup())
                codRequiredTotal += order.getTotal();
        }
        return codRequiredTotal;
    }

    public boolean hasPickup(){
        return pickups != null && pickups.size() > 0;
    }

	public boolean isWarehouse() {
		return isWarehouse;
	}

	public Long getETA() {
		return eta;
	}

    public void setArrived() {
        this.arrived = true;
    }

    public void setDeparted() {
        this.departed = true;
    }

	/*
	 * Modifiers 
	 */
	public void delay(long minutes) {
		eta += minutes * 1000 * 60;
	}

    /**
     * Returns a fresh list in MyComparator order, so "Not Listed" comes first, and changing the
     * list does not affect the map.
     */
    public List<String> getSigners(){
        return new ArrayList<String>(signers.keySet());
    }

    /**
     * Exact, case-sensitive lookup through MyComparator; unknown names return null, which
     * addSigner relies on.
     */
    public Integer getSignerId(String signerName){
        return signers.get(signerName);
    }

	public double getDeliveryTotal() {
		return deliveryTotal;
	}

	/**
	 * Computed fresh on each call, unlike deliveryTotal, which keeps its parse-time value.
	 */
	public double getPickupTotal() {
		double total = 0;
		List<Order> pickups = getPickups();
		for (Order o: pickups) {
			total += o.getTotal();
		}

		return total;
	}

	/**
	 * Builds orders from full order JSON objects, whereas extractOrders takes only ids and
	 * resolves them through the manifest; an empty array gives an empty list.
	 */
	public List<Order> extractNewOrders(JSONArray json) throws JSONException {
		List<Order> newOrders=new ArrayList<Order>();
		if (json.length()>0) {
			for (int i = 0; i < json.length(); i++) {
				Order o = new Order(json.getJSONObject(i));
				newOrders.add(o);
			}
		}

		return newOrders;
	}

	/*
		 * Creates a List of Orders from a JSONArray of order ids, sorts them, and then returns them.
		 * Sorting uses the natural ordering of Order.
		 */
	private List<Order> extractOrders(JSONArray json) throws JSONException {
		// Add Orders
		List<Order> orders=new ArrayList<Order>();
		List<Order> stuff_to_sort = new ArrayList<Order>();
		for (int i = 0; i < json.length(); i++){
			// Ids not found in the manifest are dropped silently, so the result can be shorter
			// than the array; a duplicated id adds the same Order twice.
			int id = json.getInt(i);
			if (manifest.getOrder(id)!=null){
				stuff_to_sort.add(manifest.getOrder(id));
			}
		}
		if (!stuff_to_sort.isEmpty()){
			Collections.sort(stuff_to_sort);
			orders.addAll(stuff_to_sort);
		}
		return orders;
	}

	/**
	 * Writes each order's id in list order; a null list gives an empty array.
	 */
	private JSONArray ordersToJSONArray(List<Order> orders) {
		JSONArray json = new JSONArray();
		if (orders != null) {
			for (Order order : orders) {
				json.put(order.getID());
			}
		}
		return json;
	}


    /**
     * Counts global photos on deliveries only; pickups are not counted.
     */
    public Integer getGlobalPhotosCount() {
        Integer photoCount = 0;
        if ( getDeliveries() != null) {
            for (Order o : getDeliveries()) {
                photoCount += o.numGlobalPhotos();
            }
        }
        return photoCount;
    }

    /**
     * True when any delivery has at least one item; pickups are not consulted.
     */
    public Boolean hasOrderDetail(){
        Boolean result = false;
        if (getDeliveries() != null) {
            for (Order o : getDeliveries()) {
                if (o.getItems() != null) {
                    if (o.getItems().size() >= 1) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Concatenates each delivery's detail string with no separator; a stop without deliveries
     * yields an empty string.
     */
    public String getOrderDetailText() {
        StringBuilder sb = new StringBuilder("");
        if (getDeliveries() != null && !getDeliveries().isEmpty()) {
            for (Order o : getDeliveries()) {
                sb.append(o.getOrderDetailString());
            }
        }

        return sb.toString();
    }

    /**
     * True only for a stop with neither deliveries nor pickups while the server reports the last
     * stop; an empty stop that is not last returns false.
     */
    public Boolean shouldFinish() {
        Boolean noDeliveries = getDeliveries() == null || getDeliveries().isEmpty() ? true : false;
        Boolean noPickups = getPickups() == null || getPickups().isEmpty() ? true : false;

        // If no deliveries or pick ups, return true
        if (noDeliveries && noPickups && DrareTorServer.isLastStop()) {
            return true;
        }

        return false;
    }


    public Boolean isGeocodeValid() {
        // Returns true if provenance == user, or geocode score > 60
        boolean result = false;
        if (this.provenance != null && this.provenance.equals("user")) {
            result = true;
        } else {
            // The threshold is strict: a geoScore of 61 passes while 60 fails. The provenance
            // check is case-sensitive.
            if (this.geoScore != null) {
                result = (this.geoScore > 60);
            }
        }

        return result;
    }

    /**
     * Returns the first order whose invoice equals the given one, or null when none matches.
     */
    public Order getOrderByInvoice(String invoice) {
        Order result = null;

        if (deliveries != null && !deliveries.isEmpty()) {
            for (Order o : deliveries) {
                if (o.getInvoice() != null) {
                    if (invoice.equals(o.getInvoice())) {
                        result = o;
                        break;
                    }
                }
            }
        }

        // Only look at pickups if one not found in deliveries
        if (result == null) {
            if (pickups != null && !pickups.isEmpty()) {
                for (Order o : pickups) {
                    if (o.getInvoice() != null) {
                        if (invoice.equals(o.getInvoice())) {
                            result = o;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Pickups are checked first, then deliveries; true when any order requires ID, and false for a
     * stop with no orders.
     */
    public Boolean getIdRequired() {
        Boolean result = false;
        if (pickups != null && !pickups.isEmpty()) {
            for (Order o : pickups) {
                if (o.getIdRequired()) {
                    result = true;
                    break;
                }
            }
        }

        // Keep looking if ID hasn't been required anywhere yet
        if (result == false) {
            if (deliveries != null && !deliveries.isEmpty()) {
                for (Order o : deliveries) {
                    if (o.getIdRequired()) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;

    }

    /**
     * Sets an explicit status, unlike the no-argument setArrived, which can only set true.
     */
    public void setArrived(boolean status) {
        this.arrived = status;
    }

    public void setDeparted(boolean status) {
        this.departed = status;
    }

    public double getGeofenceRadius() {
        return this.geofenceRadius;
    }

    public void setGeofenceRadius(double distance) {
        this.geofenceRadius = distance;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getUdId() {
        return udId;
    }

    public void setUdId(String udid) {
        this.udId = udid;
    }

    public String getCustomerNotes() {
        return customerNotes;
    }

    public void setCustomerNotes(String customerNotes) {
        this.customerNotes = customerNotes;
    }


    public String getProvenance() {
        return provenance;
    }

    public void setProvenance(String provenance) {
        this.provenance = provenance;
    }

    public Integer getGeoScore() {
        return geoScore;
    }

    public void setGeoScore(Integer geoScore) {
        this.geoScore = geoScore;
    }

    public String getState() { return state; }

    public void setState(String state) { this.state = state; }

    public String getZip() { return zip; }

    public void setZip(String zip) { this.zip = zip; }

    @Override
    public String toString() {
        return (businessName);
    }


    /**
     * Orders signer names for the TreeMap: "Not Listed" before everything, "No Signer" before
     * every other name, and the rest by case-sensitive String.compareTo. Without the special
     * cases, compareTo would put "No Signer" ahead of "Not Listed", because a space sorts before
     * 't'. For example, {"ZED", "No Signer", "ALLY", "Not Listed"} sorts as "Not Listed", "No
     * Signer", "ALLY", "ZED".
     */
    class MyComparator implements Comparator<String> {
        @Override
        public int compare(String lhs, String rhs) {
            // Equal names must return 0 so the TreeMap keeps one entry per name; neither argument
            // may be null.
            if(lhs.equals(rhs))
                return 0;
            if(lhs.equals(unlistedSigner))
                return -1;
            if(rhs.equals(unlistedSigner))
                return 1;
            if(lhs.equals(noSigner) && !rhs.equals(unlistedSigner))
                return -1;
            if(rhs.equals(noSigner) && !lhs.equals(unlistedSigner))
                return 1;
            return lhs.compareTo(rhs);
        }
    }


}
