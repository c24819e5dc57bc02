package com.draretor.driver;

import com.draretor.model.SkipReason;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reason for a delay, as the login response lists them (delayReasons). It has the fields of a
 * skip reason.
 */
public class DelayReason extends SkipReason {

    public DelayReason(JSONObject json) throws JSONException {
        super(json);
    }
}
