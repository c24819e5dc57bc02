package com.draretor.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A kind of expense the driver can report (fuel, toll...), as the login response lists them
 * (expenseTypes).
 */
public class ExpenseType implements Comparable<ExpenseType> {

    private static final String ID = "id";
    private static final String DESCRIPTION = "description";
    private static final String DISPLAY_ORDER = "displayOrder";

    private final Integer id;
    private final String description;
    private final Integer displayOrder;

    public ExpenseType(JSONObject json) throws JSONException {
        this.id = json.getInt(ID);
        this.description = json.optString(DESCRIPTION, "");
        this.displayOrder = json.optInt(DISPLAY_ORDER, 0);
    }

    public JSONObject getJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(ID, id);
        json.put(DESCRIPTION, description);
        json.put(DISPLAY_ORDER, displayOrder);
        return json;
    }

    public Integer getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    // Sorted by the server's display order.
    @Override
    public int compareTo(ExpenseType other) {
        return displayOrder.compareTo(other.displayOrder);
    }

    @Override
    public String toString() {
        return description;
    }
}
