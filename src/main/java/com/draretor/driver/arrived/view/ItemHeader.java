/*
 * List entry for the item header; getType always returns ITEM_HEADER.
 */
package com.draretor.driver.arrived.view;

public class ItemHeader extends ArrivedListItem {

    @Override
    public int getType() {
        return ITEM_HEADER;
    }
}
