/*
 * Keeps the ordered stops of one manifest, built from the route JSON with every Stop given the
 * owning Manifest, along with the route id, the vehicle id and an estimated length in seconds.
 * Stops can be read as a copied array, inserted, removed or moved, and only moveStop renumbers
 * them. The length is not read from the route JSON: Manifest sets it after construction and writes
 * it under its own key, and getEstLength formats it as hours and minutes.
 */
package com.draretor.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Route {

    private List<Stop> stops;
    private Integer id;
    private Integer vehicleId;

    private final Manifest manifest;
    private int estLengthInSeconds;

    public Route(JSONObject json, Manifest manifest) throws JSONException
    {
        super();
        // The manifest must be assigned before extractStops runs, since each Stop is constructed
        // with this.manifest and would otherwise receive null.
        this.manifest = manifest;
        this.stops = extractStops(json.getJSONArray("stops"));
        this.id = json.getInt("routeId");
        this.vehicleId = json.optInt("vehicleId");
    }

    public JSONObject getJSONObject() throws JSONException {
        JSONObject json = new JSONObject();

        JSONArray stops = new JSONArray();
        if (this.stops != null) {
            for (Stop stop : this.stops) {
                stops.put(stop.getJSONObject());
            }
        }

        json.put("stops", stops);
        // vehicleId and the estimated length are not written here; Manifest writes the length
        // itself.
        json.put("routeId", this.id);

        return json;
    }

    public Manifest getManifest() {
        return this.manifest;
    }

    public Stop[] getStops() {
        if (this.stops == null) {
            return new Stop[0];
        }
        // A new array is returned on each call, so reordering it does not affect the route.
        return this.stops.toArray(new Stop[this.stops.size()]);
    }

    public Stop getStop(Integer i) {
        // An index at or past the end yields null instead of an exception.
        if (this.stops.size() > i) {
            return stops.get(i);
        }
        return null;
    }

    public void addStop(int index, Stop stop) {
        // Unlike moveStop, insertion and removal leave the stopNumber of the other stops
        // unchanged.
        this.stops.add(index, stop);
    }

    public void removeStop(int index) {
        this.stops.remove(index);
    }

    public void moveStop(int oldIndex, int newIndex) {
        // newIndex applies to the list after the removal, so moving index 1 to 3 in A B C D E
        // gives A C D B E.
        Stop oldStop = this.stops.remove(oldIndex);
        this.stops.add(newIndex, oldStop);

        // Only positions from the lower of oldIndex and newIndex to the end are renumbered, with
        // stopNumber = index + 1. For example, moving index 3 to 0 in five stops renumbers all of them 1..5.
        for (int i = Math.min(oldIndex, newIndex); i < this.stops.size(); i++) {
            this.stops.get(i).setStopNumber(i + 1);
        }
    }

    public String getEstLength() {
        // Seconds below a full minute are dropped, so 5430 seconds is 1 hour 30 minutes, shown as
        // "01:30". Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        int estLengthHour = this.estLengthInSeconds / 3600;
        int estLengthMinute = (this.estLengthInSeconds % 3600) / 60;
        return String.format(Locale.ENGLISH, "%02d:%02d", estLengthHour, estLengthMinute);
    }

    public void setEstLength(int seconds) {
        this.estLengthInSeconds = seconds;
    }

    public int getEstLengthInSeconds() {
        return this.estLengthInSeconds;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    private List<Stop> extractStops(JSONArray manifestStops) throws JSONException {
        List<Stop> stops = new ArrayList<>();
        // An empty array yields an empty list. getStops then returns an empty array.
        if (manifestStops.length() > 0) {
            stops = new ArrayList<>();
            for (int i = 0; i < manifestStops.length(); i++) {
                stops.add( new Stop(manifestStops.getJSONObject(i), this.manifest) );
            }
        }
        return stops;
    }
}
