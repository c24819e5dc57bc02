/*
 * List entry for the delivery header; getType always returns DELIVERY_HEADER.
 */
package com.draretor.driver.arrived.view;

public class DeliveryListHeader extends ArrivedListItem {

    @Override
    public int getType() {
        return DELIVERY_HEADER;
    }
}
