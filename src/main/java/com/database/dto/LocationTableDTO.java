/*
 * Mutable holder that pairs an Android Location with a database row id, a route id and a vehicle
 * id, passed around as one object.
 */
package com.database.dto;

import android.location.Location;

public class LocationTableDTO {
    /**
     * Every id is a boxed Integer rather than int, so each one may be null and callers must check
     * before unboxing.
     */
    private Integer databaseId;
    private Location location;
    private Integer routeId;
    private Integer vehicleId;

    public LocationTableDTO(Integer databaseId, Location location, Integer routeId, Integer vehicleId) {
        this.databaseId = databaseId;
        this.location = location;
        this.routeId = routeId;
        this.vehicleId = vehicleId;
    }

    public Integer getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(Integer databaseId) {
        this.databaseId = databaseId;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Integer getRouteId() {
        return routeId;
    }

    public void setRouteId(Integer routeId) {
        this.routeId = routeId;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }
}
