/*
 * Holds the done flags for one stop's delivery and pickup work, serialized to JSON by
 * ArrivedPreferencesManager; both are Boolean, so either may be null.
 */
package com.draretor.driver.arrived;

public class ArrivedState {
    private Boolean isDeliveryDone = false;
    private Boolean isPickupDone;

    public ArrivedState(Boolean isDeliveryDone, Boolean isPickupDone) {
        this.isPickupDone = false;
        this.isDeliveryDone = isDeliveryDone;
        this.isPickupDone = isPickupDone;
    }

    public Boolean getPickupDone() {
        return isPickupDone;
    }

    public Boolean getDeliveryDone() {
        return isDeliveryDone;
    }
}
