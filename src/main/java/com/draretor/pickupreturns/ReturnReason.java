package com.draretor.pickupreturns;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reason for returning a part, as the login response lists them (returnReasons), with its text
 * in English ("en") and Spanish ("es").
 */
public class ReturnReason implements Comparable<ReturnReason> {

    private static final String ID = "id";
    private static final String EN = "en";
    private static final String ES = "es";
    private static final String DISPLAY_ORDER = "displayOrder";
    private static final String PROMPT_FOR_DESC = "promptForDesc";

    private final Long id;
    private final String en;
    private final String es;
    private final Integer displayOrder;
    private final Boolean promptForDesc;

    public ReturnReason(JSONObject json) throws JSONException {
        this.id = json.getLong(ID);
        this.en = json.isNull(EN) ? null : json.optString(EN, null);
        this.es = json.isNull(ES) ? null : json.optString(ES, null);
        this.displayOrder = json.optInt(DISPLAY_ORDER, 0);
        this.promptForDesc = json.optBoolean(PROMPT_FOR_DESC, false);
    }

    public JSONObject getJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(ID, id);
        json.put(EN, en);
        json.put(ES, es);
        json.put(DISPLAY_ORDER, displayOrder);
        json.put(PROMPT_FOR_DESC, promptForDesc);
        return json;
    }

    public Long getId() {
        return id;
    }

    /**
     * The Spanish text on a Spanish device when there is one, else the English text (or the
     * Spanish one when no English text is given).
     */
    public String getReason() {
        if (es != null && "es".equals(Locale.getDefault().getLanguage())) {
            return es;
        }
        return en != null ? en : (es != null ? es : "");
    }

    public Boolean getPromptForDesc() {
        return promptForDesc;
    }

    // Sorted by the server's display order.
    @Override
    public int compareTo(ReturnReason other) {
        return displayOrder.compareTo(other.displayOrder);
    }

    // The text shown in the spinners.
    @Override
    public String toString() {
        return getReason();
    }
}
