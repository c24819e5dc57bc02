/*
 * Holds one scan record for an order, parsed from JSON and written back under the same five keys,
 * and reports its item type through getType. Parsing requires the id and notes, reads both scan
 * times through Utilities.getNullSafeLong and lets the reason fall back to EMPTY. getScanId pulls
 * a number out of notes. genericScanTime lives only in memory and is set and read through its
 * accessors.
 */
package com.draretor.model;

import com.draretor.scanner.invoicescanning.InvoiceScanningViewTypes;
import com.draretor.utilities.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderScan extends InvoiceScanningViewTypes {

    protected static final String ID = "id";
    protected static final String EMPTY = "";

    private static final String SCAN_TIME = "scanTime";
    private static final String SCAN_REASON = "scanReason";
    private static final String PICKUP_SCAN_TIME = "pickupScanTime";
    private static final String NOTES = "notes";

    protected Integer id;
    private Long scanTime;
    private String scanReason;
    private Long pickupScanTime;
    private String notes;

    /**
     * This field is never read from or written to JSON; only its setter fills it.
     */
    private Long genericScanTime;

    public Integer getId() {
        return this.id;
    }

    public Integer getID() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public OrderScan(JSONObject json) throws JSONException {
        super();

        this.id = json.getInt(ID);
        this.scanTime = Utilities.getNullSafeLong(json, SCAN_TIME);
        this.pickupScanTime = Utilities.getNullSafeLong(json, PICKUP_SCAN_TIME);
        this.scanReason = json.optString(SCAN_REASON, EMPTY);
        // getString throws JSONException when notes is missing, so every parsed scan has a notes
        // value.
        this.notes = json.getString(NOTES);
    }

    public JSONObject getJSONObject() throws JSONException {
        JSONObject json = new JSONObject();

        json.put(ID, this.id);
        json.put(SCAN_TIME, this.scanTime);
        json.put(SCAN_REASON, this.scanReason);
        json.put(PICKUP_SCAN_TIME, this.pickupScanTime);
        json.put(NOTES, this.notes);

        return json;
    }

    /**
     * Expects notes of the form A-B and returns B as an integer, so "1234-56" gives 56. Null
     * notes, a part count other than two such as "1-2-3", or a non-numeric second part all give 0.
     * String.split drops trailing empty parts, so "1234-" has one part and also gives 0.
     */
    public Integer getScanId(){
        String notes = this.notes;
        if (notes == null) {
            return 0;
        }
        String[] orderAndScanId = notes.split("-");
        if (orderAndScanId.length != 2) {
            return 0;
        }
        try {
            return Integer.parseInt(orderAndScanId[1]);
        } catch (Exception e) {
            return 0;
        }
    }

    public Long getScanTime() {
        return this.scanTime;
    }

    public void setScanTime(Long scanTime) {
        this.scanTime = scanTime;
    }

    public String getScanReason() {
        return this.scanReason;
    }

    public void setScanReason(String scanReason) {
        this.scanReason = scanReason;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Long getPickupScanTime() {
        return this.pickupScanTime;
    }

    public void setPickupScanTime(Long pickupScanTime) {
        this.pickupScanTime = pickupScanTime;
    }

    public Long getGenericScanTime() {
        return this.genericScanTime;
    }

    public void setGenericScanTime(Long genericScanTime) {
        this.genericScanTime = genericScanTime;
    }

    @Override
    public int getType() {
        return 1;
    }
}
