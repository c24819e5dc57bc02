/*
 * Gives each action kind a submit-order number and maps numbers back to constants through a static
 * map filled once at class load; OrderedActionTable stores and sorts by that number.
 */
package com.database;

import java.util.HashMap;
import java.util.Map;

public enum ActionEnum {
    POP(1), SCANPICKUPS(2), CODINFORMATION(3), POD(4), SCANDELIVERY(5), RETURNS(6), DELIVERY(7);
    private final Integer orderToSubmit;
    
    private static Map<Integer, ActionEnum> actionEnumMap = new HashMap<>();
    
    static {
        for (ActionEnum actionEnum : ActionEnum.values())
            actionEnumMap.put(actionEnum.getOrderToSubmit(), actionEnum);
    }
    
    ActionEnum(Integer orderToSubmit) {
        this.orderToSubmit = orderToSubmit;
    }
    
    public Integer getOrderToSubmit() {
        return orderToSubmit;
    }
    
    /**
     * Returns null for a number with no constant, such as 8.
     */
    public static ActionEnum getActionEnum(Integer orderToSubmit) {
        return actionEnumMap.get(orderToSubmit);
    }
}
