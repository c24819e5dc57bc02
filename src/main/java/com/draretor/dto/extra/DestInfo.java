package com.draretor.dto.extra;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A destination the driver enters or looks up for an ad-hoc route: a known client (id) or a new
 * one (name and address), with its item count, tracking numbers and invoice.
 */
public class DestInfo implements Comparable<DestInfo> {

	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String ADDRESS = "address";
	private static final String CITY = "city";
	private static final String STATE = "state";
	private static final String ZIP = "zip";
	private static final String ITEMS = "items";
	private static final String TRACKING_NUMBERS = "trackingNumbers";
	private static final String INVOICE = "invoice";

	private Integer id;
	private String name = "";
	private String address = "";
	private String city = "";
	private String state = "";
	private String zip = "";
	private Integer items = 0;
	private String trackingNumbers = "";
	private String invoice;

	public DestInfo() {
	}

	/**
	 * Reads what buildJSONObj wrote.
	 */
	public DestInfo(JSONObject json) throws JSONException {
		this.id = json.has(ID) && !json.isNull(ID) ? json.getInt(ID) : null;
		this.name = json.optString(NAME, "");
		this.address = json.optString(ADDRESS, "");
		this.city = json.optString(CITY, "");
		this.state = json.optString(STATE, "");
		this.zip = json.optString(ZIP, "");
		this.items = json.optInt(ITEMS, 0);
		this.trackingNumbers = json.optString(TRACKING_NUMBERS, "");
		this.invoice = json.isNull(INVOICE) ? null : json.optString(INVOICE, null);
	}

	public JSONObject buildJSONObj() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(ID, id);
		json.put(NAME, name);
		json.put(ADDRESS, address);
		json.put(CITY, city);
		json.put(STATE, state);
		json.put(ZIP, zip);
		json.put(ITEMS, items);
		json.put(TRACKING_NUMBERS, trackingNumbers);
		json.put(INVOICE, invoice);
		return json;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public Integer getItems() {
		return items;
	}

	public void setItems(Integer items) {
		this.items = items;
	}

	public String getTrackingNumbers() {
		return trackingNumbers;
	}

	public void setTrackingNumbers(String trackingNumbers) {
		this.trackingNumbers = trackingNumbers;
	}

	public String getInvoice() {
		return invoice;
	}

	/**
	 * "address, city, state zip", leaving out the empty parts.
	 */
	public String getFullAddress() {
		StringBuilder sb = new StringBuilder();
		String stateZip = ((state != null ? state : "") + " " + (zip != null ? zip : "")).trim();
		for (String part : new String[] { address, city, stateZip }) {
			if (part != null && !part.isEmpty()) {
				sb.append(sb.length() > 0 ? ", " : "").append(part);
			}
		}
		return sb.toString();
	}

	// Sorted by name, ignoring case.
	@Override
	public int compareTo(DestInfo other) {
		return String.valueOf(name).compareToIgnoreCase(String.valueOf(other.name));
	}
}
