/*
 * Holds the reply of a URL lookup: the URL, an error code and message, and version numbers. The
 * JSON constructor reads each text field, turns the literal text "null" into a real null, and
 * always wraps the version object.
 */
package com.draretor.dto.extra;

import org.json.JSONObject;

public class LookupURLDTO {
	
	private static final String URL = "url";
	private static final String VERSION = "version";
	private static final String ERROR = "error";
	private static final String ERROR_MESSAGE = "errorMessage";

	private String url;
	
	/**
	 * The JSON constructor does not read servlet; only setServlet fills it.
	 */
	private String servlet;
	
	private LookupURLVersionDTO version;
	private String error;
	private String errorMessage;
	
	
	public LookupURLDTO() {
	}

	public LookupURLDTO(String url) {
		this.url = url;
	}

	public LookupURLDTO(JSONObject jObj) {
		// the server may send the literal text "null" for missing values
		this.error = jObj.optString(ERROR, null);
		if ((this.error != null) && (this.error.equals("null"))) {
			this.error = null;
		}
		this.url = jObj.optString(URL, null);
				if ((this.url != null) && (this.url.equals("null"))) {
					this.url = null;
				}
		// optString without a fallback returns an empty string for a missing key, so errorMessage
		// becomes "" where error and url would be null.
		this.errorMessage = jObj.optString(ERROR_MESSAGE);
				if ((this.errorMessage != null) && (this.errorMessage.equals("null"))) {
					this.errorMessage = null;
				}
		// Built even when the version key is absent; optJSONObject then gives null and both
		// version numbers stay null.
		this.version = new LookupURLVersionDTO(jObj.optJSONObject(VERSION));
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public LookupURLVersionDTO getVersion() {
		return version;
	}
	public void setVersion(LookupURLVersionDTO version) {
		this.version = version;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}

	public String getServlet() {
		return servlet;
	}

	public void setServlet(String servlet) {
		this.servlet = servlet;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
