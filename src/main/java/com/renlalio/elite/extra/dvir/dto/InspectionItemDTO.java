package com.renlalio.elite.extra.dvir.dto;

import lombok.Getter;
import lombok.Setter;

public class InspectionItemDTO extends InspectionDTO {

    @Getter @Setter
    private InspectionItemResponseType responseType;

    // Optional, hidden by default but shows up by percentage chance
    @Getter @Setter
    private Integer appearancePercentage;

    @Setter
    // Optional / conditionally required
    private Boolean required;

    @Setter
    private Boolean fail;

    @Setter
    private Boolean repairRequired;

    @Setter
    private Boolean notApplicable;

    @Getter @Setter
    private String other;

    /**
     * Unset flags on an item read as false.
     */
    public Boolean getRequired() {
        return required == null ? false : required;
    }

    public Boolean getFail() {
        return fail == null ? false : fail;
    }

    public Boolean getRepairRequired() {
        return repairRequired == null ? false : repairRequired;
    }

    public Boolean getNotApplicable() {
        return notApplicable == null ? false : notApplicable;
    }

    // Randomly decides whether a conditional item appears
    public boolean shouldAppear() {
        // A null percentage means the item always appears.
        if (appearancePercentage != null) {
            Double rand = Math.random() * 100;
            rand += .001;   // this guarantees a percentage of 0 never appears
            // rand lies in (0.001, 100.001). For example, with 30 the item appears only when rand
            // is at most 30, which is about 30% of calls.
            if (rand > appearancePercentage) {
                return false;
            }
        }
        // null out appearancePercentage so the item keeps appearing on later calls
        this.appearancePercentage = null;
        return true;
    }
}
