/*
 * List entry for a divider row; getType always returns DIVIDER.
 */
package com.draretor.driver.arrived.view;

public class Divider extends ArrivedListItem {

    @Override
    public int getType() {
        return DIVIDER;
    }

}
