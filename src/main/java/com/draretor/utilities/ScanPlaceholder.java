/*
 * Holds an order's id and its delivery and pickup scan times, copied from an Order when it is
 * built. The fields are immutable wrapper values, so the setters change only this object and never
 * the source order.
 */
package com.draretor.utilities;

import com.draretor.model.Order;

public class ScanPlaceholder{

    private Integer id;
    private Long deliveryScanTime;
    private Long pickupScanTime;

    public ScanPlaceholder(Order order){
        this.id = order.getId();
        this.deliveryScanTime = order.getDeliveryScanTime();
        this.pickupScanTime = order.getPickupScanTime();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getDeliveryScanTime() {
        return deliveryScanTime;
    }

    public void setDeliveryScanTime(Long deliveryScanTime) {
        this.deliveryScanTime = deliveryScanTime;
    }

    public Long getPickupScanTime() {
        return pickupScanTime;
    }

    public void setPickupScanTime(Long pickupScanTime) {
        this.pickupScanTime = pickupScanTime;
    }
}
