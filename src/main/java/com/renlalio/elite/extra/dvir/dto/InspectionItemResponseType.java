/*
 * Enumerates item answer types, each paired with a fixed integer code.
 */
package com.renlalio.elite.extra.dvir.dto;

public enum InspectionItemResponseType {

    PASS_FAIL_RR(0),
    PHOTO(1),
    INTEGER(2),
    COMMENTS(3),
    YES_NO(4),
    SECURE_PHOTO(5);
    private int value;

    InspectionItemResponseType(int value) {
        this.value = value;
    }

    /**
     * Matches the stored code, not ordinal(); an unknown code such as 6 gives null.
     */
    public static InspectionItemResponseType lookUpByOrdinal(int value) {
        for (InspectionItemResponseType type : InspectionItemResponseType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public Integer getValue() {
        return value;
    }

}
