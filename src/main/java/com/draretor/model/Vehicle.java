/*
 * Holds one vehicle's name, id, odometer, dimensions, axle and weight limits, tunnel and speed
 * categories and a set of hazardous-material flags, filled either from a JSON object or from a
 * name alone. The JSON constructor requires id and vehicle and gives every other key a default of
 * zero, false or an empty string, while the name-only constructor sets id to -1 and leaves the
 * rest null. Some getters turn those nulls into values on read, JSON output carries only id and
 * name, and vehicles sort and print by name.
 */
package com.draretor.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Vehicle implements Comparable<Vehicle> {
    /**
     * Set to -1 by the name-only constructor; otherwise read from the required JSON key id.
     */
    private Integer id;
    private String vehicle;
    private Long lastOdometer;
    private Double height;
    private Double length;
    private Double width;
    private Integer hazmat;
    private Integer axles;
    private Integer trailers;
    private Boolean fifthWheel;
    private Integer limitedWeight;
    private Integer weightPerAxle;
    private String tunnelCategory;
    private String speedCategory;
    private Boolean hmExplosive;
    private Boolean hmGas;
    private Boolean hmFlammable;
    private Boolean hmCombustible;
    private Boolean hmOrganic;
    private Boolean hmPoison;
    private Boolean hmRadioActive;
    private Boolean hmCorrosive;
    private Boolean hmPoisonousInhalation;
    private Boolean hmHarmfulToWater;
    private Boolean hmOther;

    /**
     * getInt and getString throw JSONException when id or vehicle is missing, so those two keys
     * are mandatory; every other key is read with an opt call that returns the given default
     * instead of throwing.
     */
    public Vehicle(JSONObject vehicleJSON) throws JSONException {
        id = vehicleJSON.getInt("id");
        vehicle = vehicleJSON.getString("vehicle");
        // A JSON object with no lastOdometer key yields 0 here.
        lastOdometer = vehicleJSON.optLong("lastOdometer", 0l);
        height = vehicleJSON.optDouble("height", 0.0);
        length = vehicleJSON.optDouble("length", 0.0);
        width = vehicleJSON.optDouble("width", 0.0);
        hazmat = vehicleJSON.optInt("hazmat", 0);
        axles = vehicleJSON.optInt("axles", 0);
        trailers = vehicleJSON.optInt("trailers", 0);
        fifthWheel = vehicleJSON.optBoolean("fifthWheel", false);
        limitedWeight = vehicleJSON.optInt("limitedWeight", 0);
        weightPerAxle = vehicleJSON.optInt("weightPerAxle", 0);
        tunnelCategory = vehicleJSON.optString("tunnelCategory", "");
        speedCategory = vehicleJSON.optString("speedCategory", "");
        hmExplosive = vehicleJSON.optBoolean("hmExplosive", false);
        hmGas = vehicleJSON.optBoolean("hmGas", false);
        hmFlammable = vehicleJSON.optBoolean("hmFlammable", false);
        hmCombustible = vehicleJSON.optBoolean("hmCombustible", false);
        hmOrganic = vehicleJSON.optBoolean("hmOrganic", false);
        hmPoison = vehicleJSON.optBoolean("hmPoison", false);
        hmRadioActive = vehicleJSON.optBoolean("hmRadioActive", false);
        hmCorrosive = vehicleJSON.optBoolean("hmCorrosive", false);
        hmPoisonousInhalation = vehicleJSON.optBoolean("hmPoisonousInhalation", false);
        hmHarmfulToWater = vehicleJSON.optBoolean("hmHarmfulToWater", false);
        hmOther = vehicleJSON.optBoolean("hmOther", false);
    }
    /**
     * Leaves every field except id and vehicle null, so getters that return the field as stored
     * (hazmat, axles, weights, categories and the hm flags) return null for such a vehicle, and
     * callers that unbox them must check first.
     */
    public Vehicle(String vehicle) {
        this.id = -1;
        this.vehicle = vehicle;
    }

    /**
     * Writes only id and vehicle, so building a Vehicle from this output gives defaults for every
     * other field.
     */
    public JSONObject getJSONObject() throws JSONException {
        JSONObject vehicleJSON = new JSONObject();
        vehicleJSON.put("id", id);
        vehicleJSON.put("vehicle", vehicle);
        
        return vehicleJSON;
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
    
    public String getVehicle() {
        return this.vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public Long getLastOdometer() {
        // Reports 0 rather than null, which covers the name-only constructor, where this field is
        // never set.
        return this.lastOdometer == null ? 0l : this.lastOdometer;
    }

    public void setLastOdometer(Long lastOdometer) {
        this.lastOdometer = lastOdometer;
    }        

    /**
     * Double.equals treats NaN as equal to NaN, unlike ==, so a NaN height is reported as null.
     * A null height is likewise reported as null.
     */
    public Double getHeight() {
        return this.height == null || this.height.equals(Double.NaN) ? null : this.height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Double getLength() {
        // Uses the same rule as getHeight: a stored NaN or null comes back as null, but the 0.0
        // default from the JSON constructor comes back as 0.0.
        return this.length == null || this.length.equals(Double.NaN) ? null : this.length;
    }

    public void setLength(Double length) {
        this.length = length;
    }

    public Double getWidth() {
        return this.width == null || this.width.equals(Double.NaN) ? null : this.width;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

    public Integer getHazmat() {
        return this.hazmat;
    }

    public void setHazmat(Integer hazmat) {
        this.hazmat = hazmat;
    }

    public Integer getAxles() {
        return this.axles;
    }

    public void setAxles(Integer axles) {
        this.axles = axles;
    }

    public Integer getTrailers() {
        return this.trailers;
    }

    public void setTrailers(Integer trailers) {
        this.trailers = trailers;
    }

    public Boolean getFifthWheel() {
        // Treats a null flag as false, so the result is never null even though the return type is
        // the boxed Boolean.
        return this.fifthWheel != null && this.fifthWheel;
    }

    public void setFifthWheel(Boolean fifthWheel) {
        this.fifthWheel = fifthWheel;
    }

    public Integer getLimitedWeight() {
        return this.limitedWeight;
    }

    public void setLimitedWeight(Integer limitedWeight) {
        this.limitedWeight = limitedWeight;
    }

    public Integer getWeightPerAxle() {
        return this.weightPerAxle;
    }

    public void setWeightPerAxle(Integer weightPerAxle) {
        this.weightPerAxle = weightPerAxle;
    }
    
    public String getTunnelCategory() {
        return this.tunnelCategory;
    }

    public void setTunnelCategory(String tunnelCategory) {
        this.tunnelCategory = tunnelCategory;
    }

    public String getSpeedCategory() {
        return this.speedCategory;
    }

    public void setSpeedCategory(String speedCategory) {
        this.speedCategory = speedCategory;
    }

    public Boolean getHmExplosive() {
        // Returns the stored flag as is, which is null for a vehicle built from a name alone; the
        // other hm getters behave the same way.
        return this.hmExplosive;
    }

    public void setHmExplosive(Boolean hmExplosive) {
        this.hmExplosive = hmExplosive;
    }

    public Boolean getHmGas() {
        return this.hmGas;
    }

    public void setHmGas(Boolean hmGas) {
        this.hmGas = hmGas;
    }

    public Boolean getHmFlammable() {
        return this.hmFlammable;
    }

    public void setHmFlammable(Boolean hmFlammable) {
        this.hmFlammable = hmFlammable;
    }

    public Boolean getHmCombustible() {
        return this.hmCombustible;
    }

    public void setHmCombustible(Boolean hmCombustible) {
        this.hmCombustible = hmCombustible;
    }

    public Boolean getHmOrganic() {
        return this.hmOrganic;
    }

    public void setHmOrganic(Boolean hmOrganic) {
        this.hmOrganic = hmOrganic;
    }

    public Boolean getHmPoison() {
        return this.hmPoison;
    }

    public void setHmPoison(Boolean hmPoison) {
        this.hmPoison = hmPoison;
    }

    public Boolean getHmRadioActive() {
        return this.hmRadioActive;
    }

    public void setHmRadioActive(Boolean hmRadioActive) {
        this.hmRadioActive = hmRadioActive;
    }

    public Boolean getHmCorrosive() {
        return this.hmCorrosive;
    }

    public void setHmCorrosive(Boolean hmCorrosive) {
        this.hmCorrosive = hmCorrosive;
    }

    public Boolean getHmPoisonousInhalation() {
        return this.hmPoisonousInhalation;
    }

    public void setHmPoisonousInhalation(Boolean hmPoisonousInhalation) {
        this.hmPoisonousInhalation = hmPoisonousInhalation;
    }

    public Boolean getHmHarmfulToWater() {
        return this.hmHarmfulToWater;
    }

    public void setHmHarmfulToWater(Boolean hmHarmfulToWater) {
        this.hmHarmfulToWater = hmHarmfulToWater;
    }

    public Boolean getHmOther() {
        return this.hmOther;
    }

    public void setHmOther(Boolean hmOther) {
        this.hmOther = hmOther;
    }

    @Override
    public int compareTo(Vehicle vehicle) {
        // Orders by name using String.compareTo, which compares character codes, so the order is
        // case-sensitive and "Truck 10" sorts before "Truck 2" because '1' comes before '2'. A
        // null name on either vehicle raises NullPointerException.
        return this.vehicle.compareTo(vehicle.getVehicle());
    }

    @Override
    public String toString() {
        // Returns the name alone, so a list of vehicles displays by name; the result is null if
        // the name was never set.
        return this.vehicle;
    }

}
