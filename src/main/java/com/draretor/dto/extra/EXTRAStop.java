/*
 * Groups delivery orders under one client stop, holding at most one order per invoice in a map.
 * Two stops are equal when their clients share a non-null udId or, failing that, the same non-null
 * address1, which is why hashCode is constant.
 */
package com.draretor.dto.extra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EXTRAStop  {
	private ClientBean client = new ClientBean();
    private Map<String, DeliveryOrderBean> orders = new HashMap<>();
    
    /**
     * The first order stored under an invoice wins: adding a second order with invoice 100 after
     * one with 100 keeps the first. A null map left by setOrders is replaced before use.
     */
    public void addOrder(DeliveryOrderBean order) {
    	if(orders == null) {
    		orders = new HashMap<>();
    	}
    	if (! orders.containsKey(order.getInvoice())) {
    		orders.put(order.getInvoice(), order);
    	}
    }
    
    public List<DeliveryOrderBean> currentOrdersAsList() {
    	if (orders == null) {
    		return new ArrayList<DeliveryOrderBean>();
    	} else {
    		// Copies the values into a new list, so changes to it don't reach the map; the order
    		// follows HashMap iteration and isn't fixed.
    		return new ArrayList<DeliveryOrderBean>(orders.values());
    	}
	}
    
    /**
	 * @return the client
	 */
	public ClientBean getClient() {
		return client;
	}
	/**
	 * @param client the client to set
	 */
	public void setClient(ClientBean client) {
		this.client = client;
	}
	/**
	 * @return the orders
	 */
	public Map<String,DeliveryOrderBean> getOrders() {
		return orders;
	}
	/**
	 * @param orders the orders to set
	 */
	public void setOrders(Map<String, DeliveryOrderBean> orders) {
		this.orders = orders;
	}
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (! EXTRAStop.class.isAssignableFrom(obj.getClass())) {
			return false;
		}
		EXTRAStop stop = (EXTRAStop) obj;
		// With no client on either side there is nothing to compare, so even the same object
		// returns false.
		if ((stop.client == null) || (this.client == null)) {
			return false;
		}
		if ((this.client.getUdId()!= null) && (this.client.getUdId().equals(stop.client.getUdId()))) {
			return true;
		}
		if ((this.client.getAddressId() != null) && (stop.client.getAddressId() != null)) {
			if ((this.client.getAddressId().getAddress1() != null) && (this.client.getAddressId().getAddress1().equals(stop.client.getAddressId().getAddress1()))) {
				return true;
			}
		}
		return false;
	}
	@Override
	public int hashCode() {
		// Stops may be equal by udId or by address1 alone, so no client field can feed the hash.
		return 0;
	}
}
