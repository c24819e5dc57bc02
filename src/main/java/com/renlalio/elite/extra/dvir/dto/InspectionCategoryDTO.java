/*
 * Holds one inspection form category: its items plus flags whose getters read null as false.
 * getNotApplicable also derives not-applicable from the items.
 */
package com.renlalio.elite.extra.dvir.dto;

import lombok.Getter;
import lombok.Setter;

import java.util.List;

public class InspectionCategoryDTO extends InspectionDTO {

    @Getter @Setter
    private List<InspectionItemDTO> inspectionItems;
    @Getter @Setter
    private String procedureAnchor;
    @Setter
    // Optional / conditionally required
    private Boolean required;

    @Getter @Setter
    private Boolean allowPassAll;


    @Setter
    private Boolean notApplicable;

    public Boolean getRequired() {
        return required == null ? false : required;
    }

    // A category without items counts as not applicable
    public Boolean getNotApplicable() {
        if (notApplicable != null && notApplicable) {
            return true;
        }
        // Reached when the flag is null or false; a null or empty item list then makes the
        // category not applicable.
        return inspectionItems == null || inspectionItems.size() == 0;
    }

}
