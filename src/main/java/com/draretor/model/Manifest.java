/*
 * Builds a delivery manifest from server JSON and writes it back out. The constructor first parses
 * the orders into ordersById, then builds a Route whose stops each receive this Manifest, and
 * finally stores the estimated drive time on that route. Stop access and reordering are passed
 * straight through to the Route. The static helpers merge a stop's orders into the shared
 * ordersById map and keep any order already there. addManifestOrders also appends the newly added
 * orders to the current stop held by DrareTorServer.
 */
package com.draretor.model;

import com.draretor.driver.DrareTorServer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Manifest {

    private static final String TAG = "Manifest";

    private Integer id;
    private Route route;
    private Integer startOdometer;

    /**
     * This map stays null when the parsed orders array is empty, so every reader checks for null
     * and the static merge helpers then add nothing. A TreeMap keeps ids in ascending order, which
     * is the order getJSONObject writes them in.
     */
    public Map<Integer, Order> ordersById = null;

    /**
     * Parse New manifest JSON file
     */
    public Manifest(JSONObject json) throws JSONException {
        super();

        this.id = json.optInt("id");
        // Orders are parsed before the Route is built, so ordersById is already filled when each
        // Stop is handed this Manifest.
        extractOrders(json.getJSONArray("orders"));
        this.route = new Route(json.getJSONObject("route"), this); // calls extractStops, which hands this Manifest to each Stop

        // getInt makes the drive time required and throws JSONException if it is missing, while id
        // and startOdometer fall back to 0.
        int estimatedTotalDriveTime = json.getInt("estimatedTotalDriveTime");
        this.startOdometer = json.optInt("startOdometer", 0);

        this.route.setEstLength(estimatedTotalDriveTime);
    }

    public JSONObject getJSONObject() throws JSONException {
        JSONObject json = new JSONObject();

        JSONArray orders = new JSONArray();

        if (ordersById != null) {
            for (Order order : ordersById.values()) {
                orders.put(order.getJSONObject());
            }
        }

        json.put("orders", orders);
        json.put("route", this.route.getJSONObject());
        // The manifest id is not written, so parsing this output again gives an id of 0 through
        // optInt.
        json.put("estimatedTotalDriveTime", this.route.getEstLengthInSeconds());
        json.put("startOdometer", this.startOdometer);

        return json;
    }

    public Integer getLastStopId() {
        return this.route.getStop(this.getStops().length - 1).getId();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Route getRoute() {
        return route;
    }

    public Stop[] getStops() {
        return this.route.getStops();
    }

    public List<Stop> getStopsList() {
        // Arrays.asList wraps the fresh array from Route.getStops, so the list is fixed-size and
        // edits to it do not change the route.
        return Arrays.asList(this.route.getStops());
    }

    public Stop getStop(int index) {
        return this.route.getStop(index);
    }

    public void addStop(int index, Stop stop) {
        this.route.addStop(index, stop);
    }

    public void removeStop(int index) {
        this.route.removeStop(index);
    }

    public void moveStop(int oldIndex, int newIndex) {
        this.route.moveStop(oldIndex, newIndex);
    }

    public Order getOrder(int orderID) {
        return this.ordersById == null ? null : this.ordersById.get(orderID);
    }

    public Integer getStartOdometer() {
        return this.startOdometer;
    }

    public void setStartOdometer(Integer startOdometer) {
        this.startOdometer = startOdometer;
    }

    private void extractOrders(JSONArray orders) throws JSONException {
        if (orders.length() > 0) {
            ordersById = new TreeMap<>();
            for (int i = 0; i < orders.length(); i++) {
                Order order = new Order(orders.getJSONObject(i));
                // A later order with the same id replaces the earlier one here, whereas the merge
                // helpers below keep the first.
                ordersById.put(order.getID(), order);
            }
        }
    }

    /**
     * Adds each delivery and pickup of the stop whose id is not yet in the map and leaves existing
     * entries alone. For example, if orders 5 and 7 are known and the stop delivers 7 and 9, only
     * 9 is added.
     */
    public static void updateKeys(Manifest manifest, Stop stop) {
        if (manifest != null && manifest.ordersById != null) {
            for (Order order : stop.getDeliveries()) {
                if (!manifest.ordersById.containsKey(order.getID())) {
                    manifest.ordersById.put(order.getID(), order);
                }
            }
            for (Order order : stop.getPickups()) {
                if (!manifest.ordersById.containsKey(order.getID())) {
                    manifest.ordersById.put(order.getID(), order);
                }
            }
        }
    }

    /**
     * This does the same merge as updateKeys but also returns early on a null stop. Each newly
     * added order is appended to the matching deliveries or pickups list of the stop returned by
     * DrareTorServer.getCurrentStop(), and orders already in the map are not appended.
     */
    public static void addManifestOrders(Manifest manifest, Stop stop) {
        if (manifest == null || manifest.ordersById == null || stop == null) {
            return;
        }
        for (Order order : stop.getDeliveries()) {
            if (!manifest.ordersById.containsKey(order.getID())) {
                manifest.ordersById.put(order.getID(), order);
                DrareTorServer.getCurrentStop().getDeliveries().add(order);
            }
        }
        for (Order order : stop.getPickups()) {
            if (!manifest.ordersById.containsKey(order.getID())) {
                manifest.ordersById.put(order.getID(), order);
                DrareTorServer.getCurrentStop().getPickups().add(order);
            }
        }
    }
}
