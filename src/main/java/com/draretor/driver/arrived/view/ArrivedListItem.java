/*
 * Base type for list rows: each subclass returns one of the nine codes below from getType, so row
 * kinds can be told apart.
 */
package com.draretor.driver.arrived.view;

public abstract class ArrivedListItem {

    public static final int PICKUP_HEADER = 0;
    public static final int PICKUP = 1;
    public static final int DELIVERY_HEADER = 2;
    public static final int DELIVERY = 3;
    public static final int ITEM_HEADER = 4;
    public static final int ITEM = 5;
    public static final int DIVIDER = 6;
    public static final int COD_HEADER = 7;
    public static final int COD_ROW = 8;

    public abstract int getType();

}
