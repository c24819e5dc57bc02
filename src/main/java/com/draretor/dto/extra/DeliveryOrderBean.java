/*
 * Carries one delivery order as a plain bean: source and destination clients, timestamps, payment
 * and handling flags, and a collection of line details. Besides getters and setters, it can be
 * built empty or converted from a model Order, which fills only the id, both client records with
 * their addresses, the item details, invoice and notes. Every other field stays null after
 * construction. The stored invoice is what EXTRAStop uses as the key when grouping orders under a
 * stop.
 */
package com.draretor.dto.extra;

import com.draretor.model.Item;
import com.draretor.model.Order;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class DeliveryOrderBean {
	private Integer id;

	/**
	 * Holds a whole destination ClientBean, not a number; the Order constructor fills only its id,
	 * business name and address.
	 */
	private ClientBean destCustomerId;

	/**
	 * The source client, built the same way from the Order's source fields.
	 */
	private ClientBean sourceDealerId;
	
	/**
	 * Not set by either constructor; only setOrderedBy fills it.
	 */
	private ClientBean orderedBy;

	private Date timeCreated;
	
	private Date timeDelivered;
	
	private Date timeVoid; 

	private Date onHoldTimeCreated;
	
	private String po;

	private Integer nparts;

	private Double partsValue;

	private Double partsPaid;

	/**
	 * Flags are Boolean wrappers, so they start null rather than false; code that unboxes one, for
	 * example in an if, gets a NullPointerException until a setter has run.
	 */
	private Boolean signed;

	private Boolean cod;

	private String excuse;

	private Boolean liftGate;
	
	private Boolean heavy;

	private Boolean hazmat;
	
	private Boolean voided;
	
	private Boolean loaded;

	private Boolean avoidScheduledRuns;
	
	/**
	 * Stays null unless copied from an Order or set; EXTRAStop.addOrder uses it as the map key, so
	 * orders with a null invoice share one null key.
	 */
	private String invoice;
	
	private String notes;
	
	private Boolean charged;
	
	private Boolean verified;
	
	private String checkNum;
	
	private String salesperson;
	
	private Boolean held;
	
	private String eorigional;

	private Boolean manuallyEntered;

	private Integer preReturnId;

	private Date printTime;

	private String deliveryZone;
	
	private Date timeInvoiced;
	
	private Boolean hasReturns;
	
	private Boolean delivered;
	
	private Double cashReceived;

	/**
	 * Both constructors assign a new empty ArrayList, so details is non-null until setDetails
	 * replaces it, possibly with null.
	 */
	private Collection<OrderDetailBean> details;

	public Integer getId() {
		return id;
	}
	
	/**
	 * Leaves every field except details null, ready for the setters to fill.
	 */
	public DeliveryOrderBean() {
		details = new ArrayList<OrderDetailBean>();
	}

	/**
	 * Copies an Order into the bean shape: address fields go into new AddressBean objects, which
	 * become the addressId of new ClientBean objects for destination and source.
	 */
	public DeliveryOrderBean(Order order) {
		AddressBean destAddress = new AddressBean();
		destAddress.setAddress1(order.getDestStreet());
		destAddress.setCity(order.getDestCity());
		destAddress.setState(order.getDestState());
		destAddress.setZip(order.getDestZip());
		// Assigns only a non-null Order id, so the bean's id stays null for an order that has
		// none.
		if (order.getId() != null) {
			id = order.getId();
		}
		// The destination client gets only id, business name and address; its other fields keep
		// their defaults, such as removed being false.
		ClientBean destBean = new ClientBean();
		destBean.setId(order.getDestId());
		destBean.setBusinessName(order.getDestName());
		destBean.setAddressId(destAddress);

		AddressBean sourceAddress = new AddressBean();
		sourceAddress.setAddress1(order.getSourceStreet());
		sourceAddress.setCity(order.getSourceCity());
		sourceAddress.setState(order.getSourceState());
		sourceAddress.setZip(order.getSourceZip());
		ClientBean sourceBean = new ClientBean();
		sourceBean.setId(order.getSourceId());
		sourceBean.setBusinessName(order.getSourceName());
		sourceBean.setAddressId(sourceAddress);


		this.destCustomerId = destBean;
		this.sourceDealerId = sourceBean;
		// Set before the item loop so that an Order without items yields an empty list rather than
		// null.
		details = new ArrayList<OrderDetailBean>();
		// Each Item becomes one OrderDetailBean in iteration order, with itemNumber stored as the
		// part number; an order with two items of quantities 3 and 1 produces two details carrying
		// 3 and 1.
		if (order.hasItems()) {
			for (Item item : order.getItems()) {
				OrderDetailBean detail = new OrderDetailBean();
				detail.setQuantity(item.getQuantity());
				detail.setPartNumber(item.getItemNumber());
				detail.setDescription(item.getDescription());
				details.add(detail);
			}
		}
		// Invoice and notes are the last values copied; dates, flags, amounts and orderedBy are
		// not taken from the Order.
		invoice = order.getInvoice();
		notes = order.getNotes();
	}
	
	public void setId(Integer id) {
		this.id = id;
	}

	public ClientBean getDestCustomerId() {
		return destCustomerId;
	}

	public void setDestCustomerId(ClientBean destCustomerId) {
		this.destCustomerId = destCustomerId;
	}

	public ClientBean getSourceDealerId() {
		return sourceDealerId;
	}

	public void setSourceDealerId(ClientBean sourceDealerId) {
		this.sourceDealerId = sourceDealerId;
	}

	public ClientBean getOrderedBy() {
		return orderedBy;
	}

	public void setOrderedBy(ClientBean orderedBy) {
		this.orderedBy = orderedBy;
	}

	public Date getTimeCreated() {
		return timeCreated;
	}

	public void setTimeCreated(Date timeCreated) {
		this.timeCreated = timeCreated;
	}

	public Date getTimeDelivered() {
		return timeDelivered;
	}

	public void setTimeDelivered(Date timeDelivered) {
		this.timeDelivered = timeDelivered;
	}

	public Date getTimeVoid() {
		return timeVoid;
	}

	public void setTimeVoid(Date timeVoid) {
		this.timeVoid = timeVoid;
	}

	public String getPo() {
		return po;
	}

	public void setPo(String po) {
		this.po = po;
	}

	public Integer getNparts() {
		return nparts;
	}

	public void setNparts(Integer nparts) {
		this.nparts = nparts;
	}

	public Double getPartsValue() {
		return partsValue;
	}

	public void setPartsValue(Double partsValue) {
		this.partsValue = partsValue;
	}

	public Double getPartsPaid() {
		return partsPaid;
	}

	public void setPartsPaid(Double partsPaid) {
		this.partsPaid = partsPaid;
	}

	public Boolean getSigned() {
		return signed;
	}

	public void setSigned(Boolean signed) {
		this.signed = signed;
	}

	public Boolean getCod() {
		return cod;
	}

	public void setCod(Boolean cod) {
		this.cod = cod;
	}

	public Boolean getHasReturns() {
		return hasReturns;
	}

	public void setHasReturns(Boolean hasReturns) {
		this.hasReturns = hasReturns;
	}

	public Boolean getDelivered() {
		return delivered;
	}

	public void setDelivered(Boolean delivered) {
		this.delivered = delivered;
	}

	public Double getCashReceived() {
		return cashReceived;
	}

	public void setCashReceived(Double cashReceived) {
		this.cashReceived = cashReceived;
	}

	public String getExcuse() {
		return excuse;
	}

	public void setExcuse(String excuse) {
		this.excuse = excuse;
	}

	public Boolean getLiftGate() {
		return liftGate;
	}

	public void setLiftGate(Boolean liftGate) {
		this.liftGate = liftGate;
	}

	public Boolean getHeavy() {
		return heavy;
	}

	public void setHeavy(Boolean heavy) {
		this.heavy = heavy;
	}

	public Boolean getHazmat() {
		return hazmat;
	}

	public void setHazmat(Boolean hazmat) {
		this.hazmat = hazmat;
	}

	public Boolean getVoided() {
		return voided;
	}

	public void setVoided(Boolean voided) {
		this.voided = voided;
	}

	public Boolean getLoaded() {
		return loaded;
	}

	public void setLoaded(Boolean loaded) {
		this.loaded = loaded;
	}

	public Boolean getAvoidScheduledRuns() {
		return avoidScheduledRuns;
	}

	public void setAvoidScheduledRuns(Boolean avoidScheduledRuns) {
		this.avoidScheduledRuns = avoidScheduledRuns;
	}
	
	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Boolean getCharged() {
		return charged;
	}

	public void setCharged(Boolean charged) {
		this.charged = charged;
	}

	public String getCheckNum() {
		return checkNum;
	}

	public void setCheckNum(String checkNum) {
		this.checkNum = checkNum;
	}

	public String getSalesperson() {
		return salesperson;
	}

	public void setSalesperson(String salesperson) {
		this.salesperson = salesperson;
	}

	public Boolean getHeld() {
		return held;
	}

	public void setHeld(Boolean held) {
		this.held = held;
	}

	public String getEorigional() {
		return eorigional;
	}

	public void setEorigional(String eorigional) {
		this.eorigional = eorigional;
	}

	public Integer getPreReturnId() {
		return preReturnId;
	}

	public void setPreReturnId(Integer preReturnId) {
		this.preReturnId = preReturnId;
	}

	public Date getOnHoldTimeCreated() {
		return onHoldTimeCreated;
	}

	public void setOnHoldTimeCreated(Date onHoldTimeCreated) {
		this.onHoldTimeCreated = onHoldTimeCreated;
	}

	public Boolean getVerified() {
		return verified;
	}

	public void setVerified(Boolean verified) {
		this.verified = verified;
	}

	public Boolean getManuallyEntered() {
		return manuallyEntered;
	}

	public void setManuallyEntered(Boolean manuallyEntered) {
		this.manuallyEntered = manuallyEntered;
	}

	public Date getPrintTime() {
		return printTime;
	}

	public void setPrintTime(Date printTime) {
		this.printTime = printTime;
	}

	public String getDeliveryZone() {
		return deliveryZone;
	}

	public void setDeliveryZone(String deliveryZone) {
		this.deliveryZone = deliveryZone;
	}

	public Date getTimeInvoiced() {
		return timeInvoiced;
	}

	public void setTimeInvoiced(Date timeInvoiced) {
		this.timeInvoiced = timeInvoiced;
	}

	/**
	 * Returns the live collection, so adding to it changes this bean's details.
	 */
	public Collection<OrderDetailBean> getDetails() {
		return details;
	}

	/**
	 * Replaces the collection outright; a null argument makes getDetails return null.
	 */
	public void setDetails(Collection<OrderDetailBean> details) {
		this.details = details;
	}
}
