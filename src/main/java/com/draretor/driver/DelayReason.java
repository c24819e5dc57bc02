package com.draretor.driver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reason for a delay, as the login response lists them (delayReasons).
 */
public class DelayReason implements Comparable<DelayReason> {

    private static final String ID = "id";
    private static final String REASON = "reason";
    private static final String DISPLAY_ORDER = "displayOrder";
    private static final String PROMPT_FOR_DESC = "promptForDesc";
    private static final String REMOVED = "removed";

    private final Integer id;
    private final String reason;
    private final Integer displayOrder;
    private final Boolean promptForDesc;
    private final Boolean removed;

    public DelayReason(JSONObject json) throws JSONException {
        this.id = json.getInt(ID);
        this.reason = json.optString(REASON, "");
        this.displayOrder = json.optInt(DISPLAY_ORDER, 0);
        this.promptForDesc = json.optBoolean(PROMPT_FOR_DESC, false);
        this.removed = json.optBoolean(REMOVED, false);
    }

    public JSONObject getJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(ID, id);
        json.put(REASON, reason);
        json.put(DISPLAY_ORDER, displayOrder);
        json.put(PROMPT_FOR_DESC, promptForDesc);
        json.put(REMOVED, removed);
        return json;
    }

    public Integer getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    /**
     * Whether the driver is asked to describe the reason.
     */
    public Boolean getPromptForDesc() {
        return promptForDesc;
    }

    public Boolean getRemoved() {
        return removed;
    }

    // Sorted by the server's display order.
    @Override
    public int compareTo(DelayReason other) {
        return displayOrder.compareTo(other.displayOrder);
    }

    // The text shown in the spinners.
    @Override
    public String toString() {
        return reason;
    }
}
