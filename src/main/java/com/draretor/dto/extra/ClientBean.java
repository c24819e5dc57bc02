package com.draretor.dto.extra;

import java.util.List;

/**
 * Client record. Getters return the stored address and order list objects themselves.
 */
public class ClientBean {
	private Integer id;
	private String businessName;
	/**
	 * Primitive flags default to false. The boxed dealerOptout stays null until set, so callers
	 * see three states there.
	 */
	private boolean isDealer;
	private boolean dispatchPoint;
	private String udId;
	private String logo;
	private AddressBean addressId;

	private Integer deliveryWindow;
	private Integer warehouseId;
	private Boolean dealerOptout;
	private String priorityCode;

	/**
	 * Of the boxed fields only removed has a default, so a freshly built client reports false, not
	 * null.
	 */
	private Boolean removed = false;

	/**
	 * Null until set; this class never creates the list.
	 */
	private List<DeliveryOrderBean> orderBeanList;


	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}
	/**
	 * @return the businessName
	 */
	public String getBusinessName() {
		return businessName;
	}
	/**
	 * @param businessName the businessName to set
	 */
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
	/**
	 * @return the isDealer
	 */
	public boolean getIsDealer() {
		return isDealer;
	}
	/**
	 * @param isDealer the isDealer to set
	 */
	public void setIsDealer(boolean isDealer) {
		this.isDealer = isDealer;
	}
	/**
	 * @return the dispatchPoint
	 */
	public boolean getDispatchPoint() {
		return dispatchPoint;
	}
	/**
	 * @param dispatchPoint the dispatchPoint to set
	 */
	public void setDispatchPoint(boolean dispatchPoint) {
		this.dispatchPoint = dispatchPoint;
	}

	/**
	 * @return the udId
	 */
	public String getUdId() {
		return udId;
	}
	/**
	 * @param udId the udId to set
	 */
	public void setUdId(String udId) {
		this.udId = udId;
	}
	/**
	 * @return the logo
	 */
	public String getLogo() {
		return logo;
	}
	/**
	 * @param logo the logo to set
	 */
	public void setLogo(String logo) {
		this.logo = logo;
	}


	public AddressBean getAddressId() {
		return addressId;
	}
	public void setAddressId(AddressBean addressId) {
		this.addressId = addressId;
	}

	public Integer getDeliveryWindow() {
		return deliveryWindow;
	}
	public void setDeliveryWindow(Integer deliveryWindow) {
		this.deliveryWindow = deliveryWindow;
	}
	public Integer getWarehouseId() {
		return warehouseId;
	}
	public void setWarehouseId(Integer warehouseId) {
		this.warehouseId = warehouseId;
	}

	public Boolean getDealerOptout() {
		return dealerOptout;
	}
	public void setDealerOptout(Boolean dealerOptout) {
		this.dealerOptout = dealerOptout;
	}
	public Boolean getRemoved() {
		return removed;
	}
	public void setRemoved(Boolean removed) {
		this.removed = removed;
	}
	public String getPriorityCode() {
		return priorityCode;
	}
	public void setPriorityCode(String priorityCode) {
		this.priorityCode = priorityCode;
	}
	public List<DeliveryOrderBean> getOrderBeanList() {
		return orderBeanList;
	}
	public void setOrderBeanList(List<DeliveryOrderBean> orderBeanList) {
		this.orderBeanList = orderBeanList;
	}
}
