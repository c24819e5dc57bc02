package com.draretor.dto.fms;

import org.json.JSONObject;

/**
 * The server's answer to a driver lookup by fleet-management (telematics) user id: the driver's
 * PIN and default location, or an error.
 */
public class FmsLookupDTO {

    private final String pin;
    private final Integer defaultDealer;
    private final String error;

    public FmsLookupDTO(JSONObject json) {
        this.pin = json.isNull("pin") ? null : json.optString("pin", null);
        this.defaultDealer = json.has("defaultDealer") && !json.isNull("defaultDealer") ? json.optInt("defaultDealer") : null;
        String error = json.isNull("error") ? null : json.optString("error", null);
        // A failed request answers with result false and its errorMessage instead.
        if (error == null && !json.optBoolean("result", true)) {
            error = json.optString("errorMessage", "");
        }
        this.error = error;
    }

    public String getPin() {
        return pin;
    }

    public Integer getDefaultDealer() {
        return defaultDealer;
    }

    public String getError() {
        return error;
    }
}
