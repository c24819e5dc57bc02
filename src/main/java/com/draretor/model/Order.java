package com.draretor.model;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.arrived.view.ArrivedListItem;
import com.draretor.imgcapture.Image;
import com.draretor.utilities.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order (invoice) of the manifest, parsed from and serialized to the server's order JSON. It
 * also holds what the driver enters at the stop: COD payments, notes, photos, scan times and
 * whether it is delivered or skipped.
 */
public class Order extends ArrivedListItem implements Comparable<Order> {

	private static final String ID = "id";
	private static final String INVOICE = "invoice";
	private static final String PO = "po";
	private static final String NOTES = "notes";
	private static final String COD = "cod";
	private static final String COD_PICKUP = "codPickup";
	private static final String STATUS = "status";
	private static final String PENDING_ACCEPTANCE = "pendingAcceptance";
	private static final String SOURCE = "source";
	private static final String DESTINATION = "destination";
	private static final String ORDERED_BY = "orderedBy";
	private static final String DEALER_ID = "dealerId";
	private static final String DEALER_NAME = "dealerName";
	private static final String ADDRESS = "address";
	private static final String CITY = "city";
	private static final String STATE = "state";
	private static final String ZIP = "zip";
	private static final String WAREHOUSE_ID = "warehouseId";
	private static final String MANIFEST_ID = "manifestId";
	private static final String TIME_CREATED = "timeCreated";
	private static final String TIME_ORDERED = "timeOrdered";
	private static final String NPARTS = "nparts";
	private static final String PARTS_VALUE = "partsValue";
	private static final String PARTS_DETAIL_LIST = "partsDetailList";
	private static final String ORDER_SCAN_LIST = "orderScanList";
	private static final String ORDER_SCANS = "orderScans";
	private static final String ITEMS = "items";
	private static final String PRIORITY_CODE = "priorityCode";
	private static final String LOAD_TYPE = "loadType";
	private static final String ADDITIONAL_SERVICES_QTY = "additionalServicesQty";
	private static final String DURATION = "duration";
	private static final String REQUESTED_TIME_START = "requestedTimeStart";
	private static final String REQUESTED_TIME_END = "requestedTimeEnd";
	private static final String PICKUP_REQUESTED_TIME_START = "pickupRequestedTimeStart";
	private static final String PICKUP_REQUESTED_TIME_END = "pickupRequestedTimeEnd";
	private static final String PICKUP_ETA = "pickupEta";
	private static final String DELIVERY_ETA = "deliveryEta";
	private static final String ORDER_BY_TEMPLATE = "orderByTemplate";
	private static final String LOAD_TYPE_TEMPLATE = "loadTypeTemplate";
	private static final String HOST_ITEM_ID = "hostItemId";
	private static final String LINK = "link";
	private static final String DELIVER_BY = "deliverBy";
	private static final String ID_REQUIRED = "idRequired";
	private static final String ORDER_TYPE = "orderType";
	private static final String EMPTY = "";

	private Integer id;
	private String invoice;
	private String po = EMPTY;
	private String notes;
	private Boolean cod = false;
	private Boolean codPickup = false;
	private String status = EMPTY;
	private Boolean pendingAcceptance = false;
	private Integer sourceId, destId, orderedById;
	private String sourceName, destName, orderedByName;
	private String sourceStreet, sourceCity, sourceState, sourceZip;
	private String destStreet, destCity, destState, destZip;
	private Long warehouseId;
	private Long manifestId;
	private Long timeCreated, timeOrdered;
	private Integer nparts;
	private Double total;
	private List<Item> items;
	private Integer totalQuantity;
	private List<OrderScan> orderScans;
	private String priorityCode = EMPTY;
	private String loadType = EMPTY;
	private JSONObject additionalServicesQty;
	private Long duration;
	private Long requestedTimeStart, requestedTimeEnd, pickupRequestedTimeStart, pickupRequestedTimeEnd;
	private Long pickupEta, deliveryEta;
	private Integer orderLevelTemplateId, stopLevelTemplateId;
	private String hostItemId;
	private String link;
	private String deliverBy;
	private Boolean idRequired = false;
	private Integer orderType;

	// Entered at the stop; never read from the server.
	private Boolean orderInPickupState = false;
	private Boolean shouldDeliver = true;
	private Integer skipReasonId;
	private String skipReason;
	private Long deliveryScanTime, pickupScanTime;
	private List<Image> photos;
	private Double amountDelivered;
	private Double amountPaid;
	private String checkNum, cashMemo, creditMemo, chargeMemo;
	private Double checkAmount, cashAmount, creditAmount, chargeAmount;
	private Boolean checkChecked = false, cashChecked = false, creditChecked = false, chargeChecked = false;

	/**
	 * An empty order, for one the driver creates (a pickup) or to compute an item list.
	 */
	public Order() {
		this.items = new ArrayList<Item>();
		this.totalQuantity = 0;
	}

	public Order(JSONObject json) throws JSONException {
		// id is required; everything else may be absent.
		this.id = json.getInt(ID);
		this.invoice = json.optString(INVOICE, null);
		this.po = optString(json, PO);
		this.notes = json.isNull(NOTES) ? null : json.optString(NOTES, null);
		this.cod = json.optBoolean(COD, false);
		this.codPickup = json.optBoolean(COD_PICKUP, false);
		this.status = optString(json, STATUS);
		this.pendingAcceptance = json.optBoolean(PENDING_ACCEPTANCE, false);

		JSONObject source = json.optJSONObject(SOURCE);
		if (source != null) {
			this.sourceId = optInteger(source, DEALER_ID);
			this.sourceName = source.optString(DEALER_NAME, null);
			this.sourceStreet = optString(source, ADDRESS);
			this.sourceCity = optString(source, CITY);
			this.sourceState = optString(source, STATE);
			this.sourceZip = optString(source, ZIP);
		}
		JSONObject destination = json.optJSONObject(DESTINATION);
		if (destination != null) {
			this.destId = optInteger(destination, DEALER_ID);
			this.destName = destination.optString(DEALER_NAME, null);
			this.destStreet = optString(destination, ADDRESS);
			this.destCity = optString(destination, CITY);
			this.destState = optString(destination, STATE);
			this.destZip = optString(destination, ZIP);
		}
		JSONObject orderedBy = json.optJSONObject(ORDERED_BY);
		if (orderedBy != null) {
			this.orderedById = optInteger(orderedBy, DEALER_ID);
			this.orderedByName = orderedBy.optString(DEALER_NAME, null);
		}

		this.warehouseId = Utilities.getNullSafeLong(json, WAREHOUSE_ID);
		this.manifestId = optLong(json, MANIFEST_ID);
		this.timeCreated = optLong(json, TIME_CREATED);
		this.timeOrdered = optLong(json, TIME_ORDERED);
		this.nparts = optInteger(json, NPARTS);
		this.total = json.has(PARTS_VALUE) && !json.isNull(PARTS_VALUE) ? json.getDouble(PARTS_VALUE) : 0.0;

		JSONObject partsDetailList = json.optJSONObject(PARTS_DETAIL_LIST);
		buildItemList(partsDetailList != null ? partsDetailList.optJSONArray(ITEMS) : null);

		this.orderScans = new ArrayList<OrderScan>();
		JSONObject orderScanList = json.optJSONObject(ORDER_SCAN_LIST);
		JSONArray scans = orderScanList != null ? orderScanList.optJSONArray(ORDER_SCANS) : null;
		if (scans != null) {
			for (int i = 0; i < scans.length(); i++) {
				this.orderScans.add(new OrderScan(scans.getJSONObject(i)));
			}
		}

		this.priorityCode = optString(json, PRIORITY_CODE);
		this.loadType = optString(json, LOAD_TYPE);
		this.additionalServicesQty = json.optJSONObject(ADDITIONAL_SERVICES_QTY);
		this.duration = optLong(json, DURATION);
		this.requestedTimeStart = optLong(json, REQUESTED_TIME_START);
		this.requestedTimeEnd = optLong(json, REQUESTED_TIME_END);
		this.pickupRequestedTimeStart = optLong(json, PICKUP_REQUESTED_TIME_START);
		this.pickupRequestedTimeEnd = optLong(json, PICKUP_REQUESTED_TIME_END);
		this.pickupEta = optLong(json, PICKUP_ETA);
		this.deliveryEta = optLong(json, DELIVERY_ETA);
		this.stopLevelTemplateId = optInteger(json, ORDER_BY_TEMPLATE);
		this.orderLevelTemplateId = optInteger(json, LOAD_TYPE_TEMPLATE);
		this.hostItemId = json.isNull(HOST_ITEM_ID) ? null : json.optString(HOST_ITEM_ID, null);
		this.link = json.isNull(LINK) ? null : json.optString(LINK, null);
		this.deliverBy = json.isNull(DELIVER_BY) ? null : json.optString(DELIVER_BY, null);
		this.idRequired = json.optBoolean(ID_REQUIRED, false);
		this.orderType = optInteger(json, ORDER_TYPE);
	}

	/**
	 * A copy for editing (the COD and item screens): the items are copied one by one, so editing
	 * them leaves the original's items as they were. The photo list and scans are shared.
	 */
	public Order(Order order) {
		this.id = order.id;
		this.invoice = order.invoice;
		this.po = order.po;
		this.notes = order.notes;
		this.cod = order.cod;
		this.codPickup = order.codPickup;
		this.status = order.status;
		this.pendingAcceptance = order.pendingAcceptance;
		this.sourceId = order.sourceId;
		this.sourceName = order.sourceName;
		this.sourceStreet = order.sourceStreet;
		this.sourceCity = order.sourceCity;
		this.sourceState = order.sourceState;
		this.sourceZip = order.sourceZip;
		this.destId = order.destId;
		this.destName = order.destName;
		this.destStreet = order.destStreet;
		this.destCity = order.destCity;
		this.destState = order.destState;
		this.destZip = order.destZip;
		this.orderedById = order.orderedById;
		this.orderedByName = order.orderedByName;
		this.warehouseId = order.warehouseId;
		this.manifestId = order.manifestId;
		this.timeCreated = order.timeCreated;
		this.timeOrdered = order.timeOrdered;
		this.nparts = order.nparts;
		this.total = order.total;
		if (order.items != null) {
			this.items = new ArrayList<Item>();
			for (Item item : order.items) {
				this.items.add(new Item(item));
			}
		}
		this.totalQuantity = order.totalQuantity;
		this.orderScans = order.orderScans;
		this.priorityCode = order.priorityCode;
		this.loadType = order.loadType;
		this.additionalServicesQty = order.additionalServicesQty;
		this.duration = order.duration;
		this.requestedTimeStart = order.requestedTimeStart;
		this.requestedTimeEnd = order.requestedTimeEnd;
		this.pickupRequestedTimeStart = order.pickupRequestedTimeStart;
		this.pickupRequestedTimeEnd = order.pickupRequestedTimeEnd;
		this.pickupEta = order.pickupEta;
		this.deliveryEta = order.deliveryEta;
		this.orderLevelTemplateId = order.orderLevelTemplateId;
		this.stopLevelTemplateId = order.stopLevelTemplateId;
		this.hostItemId = order.hostItemId;
		this.link = order.link;
		this.deliverBy = order.deliverBy;
		this.idRequired = order.idRequired;
		this.orderType = order.orderType;
		this.orderInPickupState = order.orderInPickupState;
		this.shouldDeliver = order.shouldDeliver;
		this.skipReasonId = order.skipReasonId;
		this.skipReason = order.skipReason;
		this.deliveryScanTime = order.deliveryScanTime;
		this.pickupScanTime = order.pickupScanTime;
		this.photos = order.photos;
		this.amountDelivered = order.amountDelivered;
		this.amountPaid = order.amountPaid;
		this.checkNum = order.checkNum;
		this.cashMemo = order.cashMemo;
		this.creditMemo = order.creditMemo;
		this.chargeMemo = order.chargeMemo;
		this.checkAmount = order.checkAmount;
		this.cashAmount = order.cashAmount;
		this.creditAmount = order.creditAmount;
		this.chargeAmount = order.chargeAmount;
		this.checkChecked = order.checkChecked;
		this.cashChecked = order.cashChecked;
		this.creditChecked = order.creditChecked;
		this.chargeChecked = order.chargeChecked;
	}

	private static String optString(JSONObject json, String key) {
		return json.isNull(key) ? EMPTY : json.optString(key, EMPTY);
	}

	private static Integer optInteger(JSONObject json, String key) throws JSONException {
		return json.has(key) && !json.isNull(key) ? json.getInt(key) : null;
	}

	private static Long optLong(JSONObject json, String key) throws JSONException {
		return json.has(key) && !json.isNull(key) ? json.getLong(key) : null;
	}

	/**
	 * Parses the item array (sorted by ordinal) and sums the item quantities into the total
	 * quantity. A null array gives no items and a total of 0.
	 */
	public void buildItemList(JSONArray jsonItems) throws JSONException {
		this.items = new ArrayList<Item>();
		if (jsonItems != null) {
			for (int i = 0; i < jsonItems.length(); i++) {
				this.items.add(new Item(jsonItems.getJSONObject(i)));
			}
			Collections.sort(this.items);
		}
		computeTotalQuantity();
	}

	private void computeTotalQuantity() {
		int quantity = 0;
		if (this.items != null) {
			for (Item item : this.items) {
				if (item.getQuantity() != null) {
					quantity += item.getQuantity();
				}
			}
		}
		this.totalQuantity = quantity;
	}

	public JSONObject getJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(ID, id);
		json.put(INVOICE, invoice);
		json.put(PO, po);
		json.put(NOTES, notes);
		json.put(COD, cod);
		json.put(COD_PICKUP, codPickup);
		json.put(STATUS, status);
		json.put(PENDING_ACCEPTANCE, pendingAcceptance);
		json.put(SOURCE, location(sourceId, sourceName, sourceStreet, sourceCity, sourceState, sourceZip));
		json.put(DESTINATION, location(destId, destName, destStreet, destCity, destState, destZip));
		json.put(ORDERED_BY, location(orderedById, orderedByName, null, null, null, null));
		json.put(WAREHOUSE_ID, warehouseId);
		json.put(MANIFEST_ID, manifestId);
		json.put(TIME_CREATED, timeCreated);
		json.put(TIME_ORDERED, timeOrdered);
		json.put(NPARTS, nparts);
		json.put(PARTS_VALUE, total);

		JSONArray jsonItems = new JSONArray();
		if (items != null) {
			for (Item item : items) {
				jsonItems.put(item.getJSONObject());
			}
		}
		JSONObject partsDetailList = new JSONObject();
		partsDetailList.put("orderId", id);
		partsDetailList.put(ITEMS, jsonItems);
		json.put(PARTS_DETAIL_LIST, partsDetailList);

		JSONArray scans = new JSONArray();
		if (orderScans != null) {
			for (OrderScan scan : orderScans) {
				scans.put(scan.getJSONObject());
			}
		}
		JSONObject orderScanList = new JSONObject();
		orderScanList.put(ORDER_SCANS, scans);
		json.put(ORDER_SCAN_LIST, orderScanList);

		json.put(PRIORITY_CODE, priorityCode);
		json.put(LOAD_TYPE, loadType);
		json.put(ADDITIONAL_SERVICES_QTY, additionalServicesQty);
		json.put(DURATION, duration);
		json.put(REQUESTED_TIME_START, requestedTimeStart);
		json.put(REQUESTED_TIME_END, requestedTimeEnd);
		json.put(PICKUP_REQUESTED_TIME_START, pickupRequestedTimeStart);
		json.put(PICKUP_REQUESTED_TIME_END, pickupRequestedTimeEnd);
		json.put(PICKUP_ETA, pickupEta);
		json.put(DELIVERY_ETA, deliveryEta);
		json.put(ORDER_BY_TEMPLATE, stopLevelTemplateId);
		json.put(LOAD_TYPE_TEMPLATE, orderLevelTemplateId);
		json.put(HOST_ITEM_ID, hostItemId);
		json.put(LINK, link);
		json.put(DELIVER_BY, deliverBy);
		json.put(ID_REQUIRED, idRequired);
		json.put(ORDER_TYPE, orderType);
		return json;
	}

	private static JSONObject location(Integer id, String name, String street, String city, String state, String zip) throws JSONException {
		JSONObject json = new JSONObject();
		json.put(DEALER_ID, id);
		json.put(DEALER_NAME, name);
		json.put(ADDRESS, street);
		json.put(CITY, city);
		json.put(STATE, state);
		json.put(ZIP, zip);
		return json;
	}

	/**
	 * Takes the server-side values of an edited copy: notes, box count and the items (with their
	 * quantities, returns and change flags).
	 */
	public void updateOrder(Order order) {
		this.notes = order.getNotes();
		this.nparts = order.getNparts();
		if (order.getItems() != null) {
			if (this.items == null) {
				this.items = new ArrayList<Item>();
			}
			for (Item edited : order.getItems()) {
				Item existing = null;
				for (Item item : this.items) {
					if (item.getId() != null && item.getId().equals(edited.getId())) {
						existing = item;
						break;
					}
				}
				if (existing != null) {
					existing.updateItem(edited);
				} else {
					this.items.add(edited);
				}
			}
		}
		computeTotalQuantity();
	}

	// Sorted by id, so the stop lists keep a stable order.
	@Override
	public int compareTo(Order other) {
		if (this.id == null || other.id == null) {
			return 0;
		}
		return this.id.compareTo(other.id);
	}

	/**
	 * The arrived list shows a COD row for a COD order (a COD delivery, or a COD pickup while the
	 * order is listed as a pickup), else a pickup or delivery row.
	 */
	@Override
	public int getType() {
		if (orderInPickupState) {
			return getCodPickup() ? COD_ROW : PICKUP;
		}
		return isCOD() ? COD_ROW : DELIVERY;
	}

	public Integer getId() {
		return id;
	}

	public Integer getID() {
		return id;
	}

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	/**
	 * The order id when the site shows it as the confirmation number, else the invoice; the PO is
	 * added when the site shows POs and the order has one.
	 */
	public String getDisplayInvoice() {
		String display = DrareTorServer.getShowOrderIdAsConfNumber() ? String.valueOf(id) : invoice;
		if (DrareTorServer.getShowPo() && po != null && !po.isEmpty()) {
			display += " (PO " + po + ")";
		}
		return display;
	}

	public String getPo() {
		return po;
	}

	public String getNotes() {
		return notes;
	}

	public void setnotes(String notes) {
		this.notes = notes;
	}

	public Boolean isCOD() {
		return cod;
	}

	public void setIsCOD(boolean cod) {
		this.cod = cod;
	}

	public Boolean getCodPickup() {
		return codPickup;
	}

	public String getStatus() {
		return status;
	}

	public Boolean getPendingAcceptance() {
		return pendingAcceptance;
	}

	public Integer getSourceId() {
		return sourceId;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getSourceStreet() {
		return sourceStreet;
	}

	public String getSourceCity() {
		return sourceCity;
	}

	public String getSourceState() {
		return sourceState;
	}

	public String getSourceZip() {
		return sourceZip;
	}

	public Integer getDestId() {
		return destId;
	}

	public String getDestName() {
		return destName;
	}

	public String getDestStreet() {
		return destStreet;
	}

	public String getDestCity() {
		return destCity;
	}

	public String getDestState() {
		return destState;
	}

	public String getDestZip() {
		return destZip;
	}

	/**
	 * Street, city, state and zip of the destination, leaving out the empty parts.
	 */
	public String getDestAddress() {
		StringBuilder sb = new StringBuilder();
		String stateZip = ((destState != null ? destState : EMPTY) + " " + (destZip != null ? destZip : EMPTY)).trim();
		for (String part : new String[] { destStreet, destCity, stateZip }) {
			if (part != null && !part.isEmpty()) {
				sb.append(sb.length() > 0 ? ", " : EMPTY).append(part);
			}
		}
		return sb.toString();
	}

	public Integer getNparts() {
		return nparts;
	}

	public void setNparts(Integer nparts) {
		this.nparts = nparts;
	}

	public Double getTotal() {
		return total;
	}

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
		computeTotalQuantity();
	}

	public boolean hasItems() {
		return items != null && !items.isEmpty();
	}

	public Integer getTotalQuantity() {
		return totalQuantity;
	}

	public List<OrderScan> getOrderScans() {
		return orderScans;
	}

	/**
	 * True when the order has packages to scan.
	 */
	public Boolean checkOrderForInvoiceScans() {
		return orderScans != null && !orderScans.isEmpty();
	}

	public String getPriorityCode() {
		return priorityCode;
	}

	public String getLoadType() {
		return loadType;
	}

	public JSONObject getAdditionalServicesQty() {
		return additionalServicesQty;
	}

	public Long getDuration() {
		return duration;
	}

	public Long getRequestedTimeStart() {
		return requestedTimeStart;
	}

	public Long getRequestedTimeEnd() {
		return requestedTimeEnd;
	}

	public Long getPickupRequestedTimeStart() {
		return pickupRequestedTimeStart;
	}

	public Long getPickupRequestedTimeEnd() {
		return pickupRequestedTimeEnd;
	}

	public Long getPickupEta() {
		return pickupEta;
	}

	public Long getDeliveryEta() {
		return deliveryEta;
	}

	public Integer getOrderLevelTemplateId() {
		return orderLevelTemplateId;
	}

	public Integer getStopLevelTemplateId() {
		return stopLevelTemplateId;
	}

	public String getHostItemId() {
		return hostItemId;
	}

	public String getLink() {
		return link;
	}

	public String getDeliverBy() {
		return deliverBy;
	}

	public Boolean getIdRequired() {
		return idRequired;
	}

	public Integer getOrderType() {
		return orderType;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	/**
	 * A created order counts as a pickup when it carries the pickup order type.
	 */
	public void setIsPickup(boolean isPickup) {
		this.orderInPickupState = isPickup;
	}

	/**
	 * The requested pickup window, when the site shows it: one line per order.
	 */
	public String getPickupTime() {
		if (!DrareTorServer.getShowRequestedPickupTimes()) {
			return EMPTY;
		}
		return timeWindow("Pickup", pickupRequestedTimeStart, pickupRequestedTimeEnd);
	}

	/**
	 * The requested delivery window, when the site shows the start or end time: one line per
	 * order.
	 */
	public String getDeliveryTime() {
		Long start = DrareTorServer.getShowRequestedStartTime() ? requestedTimeStart : null;
		Long end = DrareTorServer.getShowRequestedEndTime() ? requestedTimeEnd : null;
		return timeWindow("Delivery", start, end);
	}

	private String timeWindow(String label, Long start, Long end) {
		if (start == null && end == null) {
			return EMPTY;
		}
		StringBuilder sb = new StringBuilder(label).append(" ").append(invoice != null ? invoice : EMPTY).append(": ");
		if (start != null) {
			sb.append(Utilities.formatDateTime(start));
		}
		if (end != null) {
			sb.append(start != null ? " - " : "by ").append(Utilities.formatDateTime(end));
		}
		return sb.append("\n").toString();
	}

	/**
	 * The order's line items as text, invoice first.
	 */
	public String getOrderDetailString() {
		StringBuilder sb = new StringBuilder();
		sb.append(Utilities.addDeliverByDate(this, "Invoice " + getDisplayInvoice())).append("\n");
		if (items != null) {
			for (Item item : items) {
				sb.append(item.toString());
			}
		}
		return sb.toString();
	}

	public Boolean getOrderInPickupState() {
		return orderInPickupState;
	}

	public void setOrderInPickupState(boolean orderInPickupState) {
		this.orderInPickupState = orderInPickupState;
	}

	public Boolean getShouldDeliver() {
		return shouldDeliver;
	}

	public void setShouldDeliver(boolean shouldDeliver) {
		this.shouldDeliver = shouldDeliver;
	}

	/**
	 * Completed when it is delivered at this stop, i.e. not skipped.
	 */
	public Boolean isCompleted() {
		return shouldDeliver;
	}

	public Integer getSkipReasonId() {
		return skipReasonId;
	}

	public void setSkipReasonId(Integer skipReasonId) {
		this.skipReasonId = skipReasonId;
	}

	public String getSkipReason() {
		return skipReason;
	}

	public void setSkipReason(String skipReason) {
		this.skipReason = skipReason;
	}

	public Long getDeliveryScanTime() {
		return deliveryScanTime;
	}

	public void setDeliveryScanTime(Long deliveryScanTime) {
		this.deliveryScanTime = deliveryScanTime;
	}

	public Long getPickupScanTime() {
		return pickupScanTime;
	}

	public void setPickupScanTime(Long pickupScanTime) {
		this.pickupScanTime = pickupScanTime;
	}

	public List<Image> getPhotos() {
		return photos;
	}

	/**
	 * A new list of the photos taken for all orders of the stop (global) or for this order only.
	 */
	public List<Image> getPhotos(Boolean global) {
		List<Image> result = new ArrayList<Image>();
		if (photos != null) {
			for (Image image : photos) {
				if (image.getIsGlobal() == global.booleanValue()) {
					result.add(image);
				}
			}
		}
		return result;
	}

	public void setPhotos(List<Image> photos) {
		this.photos = photos;
	}

	public Integer numPhotos() {
		return getPhotos(false).size();
	}

	public Integer numGlobalPhotos() {
		return getPhotos(true).size();
	}

	/**
	 * The amount delivered defaults to the order's total until the driver enters another.
	 */
	public Double getAmountDelivered() {
		return amountDelivered != null ? amountDelivered : (total != null ? total : 0.0);
	}

	public void setAmountDelivered(double amountDelivered) {
		this.amountDelivered = amountDelivered;
	}

	public Double getAmountPaid() {
		return amountPaid;
	}

	public void setAmountPaid(Double amountPaid) {
		this.amountPaid = amountPaid;
	}

	public String getCheckNum() {
		return checkNum;
	}

	public void setCheckNum(String checkNum) {
		this.checkNum = checkNum;
	}

	public Double getCheckAmount() {
		return checkAmount;
	}

	public void setCheckAmount(Double checkAmount) {
		this.checkAmount = checkAmount;
	}

	public Boolean getCheckChecked() {
		return checkChecked;
	}

	public void setCheckChecked(boolean checkChecked) {
		this.checkChecked = checkChecked;
	}

	public String getCashMemo() {
		return cashMemo;
	}

	public void setCashMemo(String cashMemo) {
		this.cashMemo = cashMemo;
	}

	public Double getCashAmount() {
		return cashAmount;
	}

	public void setCashAmount(Double cashAmount) {
		this.cashAmount = cashAmount;
	}

	public Boolean getCashChecked() {
		return cashChecked;
	}

	public void setCashChecked(boolean cashChecked) {
		this.cashChecked = cashChecked;
	}

	public String getCreditMemo() {
		return creditMemo;
	}

	public void setCreditMemo(String creditMemo) {
		this.creditMemo = creditMemo;
	}

	public Double getCreditAmount() {
		return creditAmount;
	}

	public void setCreditAmount(Double creditAmount) {
		this.creditAmount = creditAmount;
	}

	public Boolean getCreditChecked() {
		return creditChecked;
	}

	public void setCreditChecked(boolean creditChecked) {
		this.creditChecked = creditChecked;
	}

	public String getChargeMemo() {
		return chargeMemo;
	}

	public void setChargeMemo(String chargeMemo) {
		this.chargeMemo = chargeMemo;
	}

	public Double getChargeAmount() {
		return chargeAmount;
	}

	public void setChargeAmount(Double chargeAmount) {
		this.chargeAmount = chargeAmount;
	}

	public Boolean getChargeChecked() {
		return chargeChecked;
	}

	public void setChargeChecked(boolean chargeChecked) {
		this.chargeChecked = chargeChecked;
	}

	private static boolean hasAmount(Boolean checked, Double amount) {
		return checked && amount != null && !amount.isNaN();
	}

	public Boolean hasCheck() {
		return hasAmount(checkChecked, checkAmount);
	}

	public Boolean hasCash() {
		return hasAmount(cashChecked, cashAmount);
	}

	public Boolean hasCredit() {
		return hasAmount(creditChecked, creditAmount);
	}

	public Boolean hasCharge() {
		return hasAmount(chargeChecked, chargeAmount);
	}

	/**
	 * Whether a charge was taken; null when no charge is on the order, so no value is sent.
	 */
	public Boolean getCharged() {
		return hasCharge() ? Boolean.TRUE : null;
	}

	public Boolean hasPaymentInfo() {
		return hasCheck() || hasCash() || hasCredit() || hasCharge();
	}

	/**
	 * Paid with more than one payment method.
	 */
	public Boolean isPaymentSplit() {
		int methods = 0;
		for (Boolean checked : new Boolean[] { checkChecked, cashChecked, creditChecked, chargeChecked }) {
			if (checked) {
				methods++;
			}
		}
		return methods > 1;
	}

	/**
	 * Forgets the payments entered for this order.
	 */
	public void clearData() {
		checkNum = cashMemo = creditMemo = chargeMemo = null;
		checkAmount = cashAmount = creditAmount = chargeAmount = null;
		checkChecked = cashChecked = creditChecked = chargeChecked = false;
		amountPaid = null;
	}

	/**
	 * The signature parameters of this order at position index of the signed orders.
	 */
	public String genSigParams(boolean pickup, int index) {
		StringBuilder sb = new StringBuilder();
		sb.append("&orders[").append(index).append("].id=").append(id);
		sb.append("&orders[").append(index).append("].invoice=").append(Utilities.URLEncode(invoice != null ? invoice : EMPTY));
		if (pickup) {
			sb.append("&orders[").append(index).append("].pickup=true");
		}
		return sb.toString();
	}
}
