/*
 * Represents a filled-in inspection form: its categories of items, driver and technician sign-off,
 * and repair details. Failure and repair-required status are computed by scanning the items the
 * first time they are read, cached in the fields, and hidden once a technician has signed.
 * findItem searches all categories by item id, and two cleanup methods prune categories and items
 * in place, changing the form itself.
 */
package com.renlalio.elite.extra.dvir.dto;

import lombok.Getter;
import lombok.Setter;

import java.util.Iterator;
import java.util.List;

public class InspectionFormDTO extends InspectionDTO {

    @Getter @Setter
    private List<InspectionCategoryDTO> inspectionCategories;

    @Getter @Setter
    private Integer vehicleId;

    @Getter @Setter
    private Long date;

    @Getter @Setter
    private Integer secondsToComplete;

    @Getter @Setter
    private String driverName;

    @Setter
    private Boolean driverSigned;

    @Setter
    private Boolean failed;

    @Setter
    private Boolean repairRequired;

    @Getter @Setter
    private String technicianName;

    @Setter
    private Boolean technicianSigned;

    @Getter @Setter
    private Long repairDate;

    @Getter @Setter
    private String repairComments;


    public Boolean getDriverSigned() {
        return driverSigned == null ? false : driverSigned;
    }

    public Boolean getFailed() {
        if (failed == null) {
            // Cached after the first read, so item changes made later are not seen unless
            // setFailed(null) is called first; a value set through setFailed skips the scan
            // entirely.
            this.failed = scanForFailed();
        }
        // Return false if a failure has been addressed
        return failed && !getTechnicianSigned();
    }

    public Boolean getRepairRequired() {
        // Same caching as getFailed, using scanForRepairRequired.
        if (repairRequired == null) {
            repairRequired = scanForRepairRequired();
        }
        // Return false if a repair has been addressed
        return repairRequired && !getTechnicianSigned();
    }

    public Boolean getTechnicianSigned() {
        return technicianSigned == null ? false : technicianSigned;
    }



    /**
     * Walks categories in list order and returns the first item whose id equals the argument, or
     * null when none matches or there are no categories.
     */
    public InspectionItemDTO findItem(Integer id) {
        if (inspectionCategories != null) {
            for (InspectionCategoryDTO category : inspectionCategories) {
                if (category.getInspectionItems() != null) {
                    for (InspectionItemDTO item : category.getInspectionItems()) {
                        if (item.getId().equals(id)) {
                            return item;
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * Stops at the first failed item; categories with a null item list are skipped rather than
     * treated as errors.
     */
    public Boolean scanForFailed() {
        if (inspectionCategories != null) {
            for (InspectionCategoryDTO category : inspectionCategories) {
                if (category.getInspectionItems() != null) {
                    for (InspectionItemDTO item : category.getInspectionItems()) {
                        if (item.getFail()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public Boolean scanForRepairRequired() {
        if (inspectionCategories != null) {
            for (InspectionCategoryDTO category : inspectionCategories) {
                if (category.getInspectionItems() != null) {
                    for (InspectionItemDTO item : category.getInspectionItems()) {
                        if (item.getRepairRequired()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /* Prepare for report generation by:
        Clearing inspection items from n/a categories
        Removing photo items from the remaining categories
     */
    public void scrubReport() {
        if (inspectionCategories != null) {
            for (InspectionCategoryDTO category : inspectionCategories) {
                // A category that is not not-applicable always has a non-empty item list, so the
                // iterator below needs no null check.
                if (!category.getNotApplicable()) {
                    Iterator<InspectionItemDTO> itemIterator = category.getInspectionItems().iterator();
                    while (itemIterator.hasNext()) {
                        InspectionItemDTO item = itemIterator.next();
                        if (item.getResponseType() == InspectionItemResponseType.PHOTO) {
                           // Removing through the iterator avoids the
                           // ConcurrentModificationException that removing from the list inside
                           // the loop would raise. Only PHOTO items go; SECURE_PHOTO items stay.
                           itemIterator.remove();
                        }
                    }
                } else {
                    category.setInspectionItems(null);
                }
            }
        }
    }

    public void clearNotApplicableCategoriesAndRemoveNotApplicableItems() {
        if (inspectionCategories != null) {
            for (InspectionCategoryDTO category : inspectionCategories) {
                if (category.getNotApplicable()) {
                    category.setInspectionItems(null);
                } else {
                    // Same guarantee as in scrubReport: the list here is non-empty.
                    Iterator<InspectionItemDTO> itemIterator = category.getInspectionItems().iterator();
                    while (itemIterator.hasNext()) {
                        InspectionItemDTO item = itemIterator.next();
                        if (item.getNotApplicable()) {
                            itemIterator.remove();
                        }
                    }
                }

            }
        }
    }
}
