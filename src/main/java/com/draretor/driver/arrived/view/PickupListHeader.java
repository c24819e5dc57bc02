/*
 * List entry for the pickup header; getType always returns PICKUP_HEADER.
 */
package com.draretor.driver.arrived.view;

public class PickupListHeader extends ArrivedListItem {

    @Override
    public int getType() {
        return PICKUP_HEADER;
    }
}
