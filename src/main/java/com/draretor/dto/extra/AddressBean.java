package com.draretor.dto.extra;

/**
 * Street address of a client. Gson reads and writes it by field name (it goes to the server in
 * the route information of a built route).
 */
public class AddressBean {

	private String address1;
	private String address2;
	private String city;
	private String state;
	private String zip;

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	/**
	 * "address1 address2, city, state zip", leaving out the empty parts.
	 */
	public String fullAddress() {
		StringBuilder sb = new StringBuilder();
		String street = ((address1 != null ? address1 : "") + " " + (address2 != null ? address2 : "")).trim();
		String stateZip = ((state != null ? state : "") + " " + (zip != null ? zip : "")).trim();
		for (String part : new String[] { street, city, stateZip }) {
			if (part != null && !part.isEmpty()) {
				sb.append(sb.length() > 0 ? ", " : "").append(part);
			}
		}
		return sb.toString();
	}
}
