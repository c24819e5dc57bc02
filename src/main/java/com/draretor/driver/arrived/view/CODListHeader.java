/*
 * List entry for the COD header; getType always returns COD_HEADER.
 */
package com.draretor.driver.arrived.view;

public class CODListHeader extends ArrivedListItem {

    @Override
    public int getType() {
        return COD_HEADER;
    }
}
