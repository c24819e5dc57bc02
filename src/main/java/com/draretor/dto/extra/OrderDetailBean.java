/*
 * Holds one line item of a delivery order as nullable boxed fields with plain getters and setters,
 * and builds a one-line styled summary of the item for display. Only orderDetails reads fields
 * itself, and it uses just partNumber, quantity, quantityScanned and description. Every other
 * field is carried unchanged for other code to set and read. Because every field is a wrapper
 * type, any of them may be null, so callers must check before unboxing, for example before
 * treating one of the Boolean flags as true or false.
 */
package com.draretor.dto.extra;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Objects;

public class OrderDetailBean {

    private Integer id;
    /**
     * Expected count of the item; when null, orderDetails leaves out the whole quantity segment,
     * scanned count included.
     */
    private Integer quantity;
    /**
     * Printed after "#" in the summary; a null value and the literal text "null" are both treated
     * as absent and print nothing.
     */
    private String partNumber;
    /**
     * Printed after "Desc: " when non-null; an empty string still adds the "Desc: " label.
     */
    private String description;
    private Double salePrice;
    private Integer orderId;
    private Integer ordinal;
    private Integer returned;
    private String invoice;
    private String salesperson;
    private Double unitCoreCost;
    private Double unitServiceCharge;
    private Double unitSalePrice;
    private Double unitCoreSalePrice;
    private Double unitCost;
    private Double saleCost;
    private Long startScanTime;
    private Long pickupScanTime;
    private Double fractionalQuantity;
    private Double weight;
    private Long deliveryScanTime;
    private Boolean startScanTapped;
    private Boolean pickupScanTapped;
    private Boolean deliveryScanTapped;
    private Integer backorderQuantity;
    private Integer orderQuantity;
    private String integrationType;
    /**
     * Count scanned so far, shown against quantity; null is displayed as 0 but still counts as not
     * matching, so the quantity segment turns red.
     */
    private Integer quantityScanned;

    /**
     * Returns string representation of Order Detail Bean. Returns blank if part number, quantity, and description are nulls.
     * @return Order Details String Representation
     */
    public SpannableStringBuilder orderDetails() {
        // Segments are appended in a fixed order (part number, quantity, description), each
        // followed by a space, so the result ends in a space whenever any segment is present and
        // is empty when none is. Example: partNumber "AB12", quantity 3, quantityScanned 2,
        // description "Filter" gives "#AB12 Qty: 2 / 3 Desc: Filter " with only the quantity part
        // red.
        SpannableStringBuilder itemDetails = new SpannableStringBuilder("");
        if (partNumber != null && !partNumber.equals("null")) {
            itemDetails.append("#");
            itemDetails.append(partNumber);
            itemDetails.append(" ");
        }

        if (quantity != null) {
            // A null scanned count prints as 0 here, so with quantity 4 and nothing scanned the
            // text reads "Qty: 0 / 4 ".
            String qtyString = "Qty: " +
                    (quantityScanned != null? quantityScanned: 0) +
                    " / " + quantity + " ";

            // Objects.equals compares the boxed values by value and accepts null; a null scanned
            // count never equals a non-null quantity, so a null scan count with quantity 0 still
            // shows "Qty: 0 / 0 " in red.
            if(Objects.equals(quantityScanned, quantity)){
                itemDetails.append(qtyString);
            } else{
                // This append overload applies the red span to exactly the inserted text;
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the "Desc:" text appended after it from taking on
                // the color.
                itemDetails.append(qtyString, new ForegroundColorSpan(Color.RED), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }

        if (description != null) {
            itemDetails.append("Desc: ");
            itemDetails.append(description);
            itemDetails.append(" ");
        }

        // A new builder is made on each call, so callers can restyle or change the result without
        // affecting later summaries.
        return itemDetails;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(Integer ordinal) {
        this.ordinal = ordinal;
    }

    public Integer getReturned() {
        return returned;
    }

    public void setReturned(Integer returned) {
        this.returned = returned;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getSalesperson() {
        return salesperson;
    }

    public void setSalesperson(String salesperson) {
        this.salesperson = salesperson;
    }

    public Double getUnitCoreCost() {
        return unitCoreCost;
    }

    public void setUnitCoreCost(Double unitCoreCost) {
        this.unitCoreCost = unitCoreCost;
    }

    public Double getUnitServiceCharge() {
        return unitServiceCharge;
    }

    public void setUnitServiceCharge(Double unitServiceCharge) {
        this.unitServiceCharge = unitServiceCharge;
    }

    public Double getUnitSalePrice() {
        return unitSalePrice;
    }

    public void setUnitSalePrice(Double unitSalePrice) {
        this.unitSalePrice = unitSalePrice;
    }

    public Double getUnitCoreSalePrice() {
        return unitCoreSalePrice;
    }

    public void setUnitCoreSalePrice(Double unitCoreSalePrice) {
        this.unitCoreSalePrice = unitCoreSalePrice;
    }

    public Double getUnitCost() {
        return unitCost;
    }

    public void setUnitCost(Double unitCost) {
        this.unitCost = unitCost;
    }

    public Double getSaleCost() {
        return saleCost;
    }

    public void setSaleCost(Double saleCost) {
        this.saleCost = saleCost;
    }

    public Long getStartScanTime() {
        return startScanTime;
    }

    public void setStartScanTime(Long startScanTime) {
        this.startScanTime = startScanTime;
    }

    public Long getPickupScanTime() {
        return pickupScanTime;
    }

    public void setPickupScanTime(Long pickupScanTime) {
        this.pickupScanTime = pickupScanTime;
    }

    public Double getFractionalQuantity() {
        return fractionalQuantity;
    }

    public void setFractionalQuantity(Double fractionalQuantity) {
        this.fractionalQuantity = fractionalQuantity;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Long getDeliveryScanTime() {
        return deliveryScanTime;
    }

    public void setDeliveryScanTime(Long deliveryScanTime) {
        this.deliveryScanTime = deliveryScanTime;
    }

    public Boolean getStartScanTapped() {
        return startScanTapped;
    }

    public void setStartScanTapped(Boolean startScanTapped) {
        this.startScanTapped = startScanTapped;
    }

    public Boolean getPickupScanTapped() {
        return pickupScanTapped;
    }

    public void setPickupScanTapped(Boolean pickupScanTapped) {
        this.pickupScanTapped = pickupScanTapped;
    }

    public Boolean getDeliveryScanTapped() {
        return deliveryScanTapped;
    }

    public void setDeliveryScanTapped(Boolean deliveryScanTapped) {
        this.deliveryScanTapped = deliveryScanTapped;
    }

    public Integer getBackorderQuantity() {
        return backorderQuantity;
    }

    public void setBackorderQuantity(Integer backorderQuantity) {
        this.backorderQuantity = backorderQuantity;
    }

    public Integer getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(Integer orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public String getIntegrationType() {
        return integrationType;
    }

    public void setIntegrationType(String integrationType) {
        this.integrationType = integrationType;
    }

    public Integer getQuantityScanned() {
        return quantityScanned;
    }

    public void setQuantityScanned(Integer quantityScanned) {
        this.quantityScanned = quantityScanned;
    }
}
