package com.cysalia.localdatalibrary;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds one product row as read from the product content provider. The length constants are the
 * pad targets used by getFormattedBarcode.
 */
public class Product {
    private static final String PADDING_CHARACTER = "0";
    private static final int UPCA_LENGTH = 12;
    private static final int UPCE_LENGTH = 8;
    private static final int GTIN_LENGTH = 14;

    private String barcode;
    private String line;
    private String lineDescription;
    private int productLineCode;
    private String item;
    private String itemDescription;
    /**
     * This is true only when the OFM_INDEX column holds 1. Any other value maps to false.
     */
    private boolean isOutFront;
    private int packQuantity;

    public Product(String barcode, String line, String lineDescription, int productLineCode, String item, String itemDescription, boolean isOutFront, int packQuantity) {
        this.barcode = barcode;
        this.line = line;
        this.lineDescription = lineDescription;
        this.productLineCode = productLineCode;
        this.item = item;
        this.itemDescription = itemDescription;
        this.isOutFront = isOutFront;
        this.packQuantity = packQuantity;
    }

    /**
     * Gets the barcode
     * @return barcode
     */
    public String getBarcode() {
        return barcode;
    }

    /**
     * Sets the barcode
     * @param barcode
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * Gets line
     * @return line
     */
    public String getLine() {
        return line;
    }

    /**
     * Sets line
     * @param line
     */
    public void setLine(String line) {
        this.line = line;
    }

    /**
     * Gets the line description
     * @return line description
     */
    public String getLineDescription() {
        return lineDescription;
    }

    /**
     * Sets line description
     * @param lineDescription
     */
    public void setLineDescription(String lineDescription) {
        this.lineDescription = lineDescription;
    }

    /**
     * Gets the product line codes
     * @return product line codes
     */
    public int getProductLineCode() {
        return productLineCode;
    }

    /**
     * Sets product line codes
     * @param productLineCode
     */
    public void setProductLineCode(int productLineCode) {
        this.productLineCode = productLineCode;
    }

    /**
     * Gets the item
     * @return item
     */
    public String getItem() {
        return item;
    }

    /**
     * Sets the item
     * @param item
     */
    public void setItem(String item) {
        this.item = item;
    }

    /**
     * Gets the item description
     * @return item description
     */
    public String getItemDescription() {
        return itemDescription;
    }

    /**
     * Sets the item description
     * @param itemDescription
     */
    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    /**
     * Gets whether it's out front or not
     * @return out front
     */
    public boolean isOutFront() {
        return isOutFront;
    }

    /**
     * Sets whether it is out front
     * @param outFront
     */
    public void setOutFront(boolean outFront) {
        isOutFront = outFront;
    }

    /**
     * Gets the pack quantity
     * @return pack quantity
     */
    public int getPackQuantity() {
        return packQuantity;
    }

    /**
     * Sets the pack quantity
     * @param packQuantity
     */
    public void setPackQuantity(int packQuantity) {
        this.packQuantity = packQuantity;
    }

    /**
     * Gets the formatted barcode
     * @return formatted barcode
     */
    public String getFormattedBarcode() {
        String formattedBarcode = barcode;
        // Barcodes up to 8 characters are left-padded with "0" to 8, 9 to 12 characters to 12, and
        // 13 to 14 characters to 14; longer barcodes are returned unchanged. For example, "12345"
        // becomes "00012345" and "123456789" becomes "000123456789". The barcode must not be null.
        if (barcode.length() <= 8) {
            formattedBarcode = StringUtils.leftPad(barcode, UPCE_LENGTH, PADDING_CHARACTER);
        } else if (barcode.length() <= 12) {
            formattedBarcode = StringUtils.leftPad(barcode, UPCA_LENGTH, PADDING_CHARACTER);
        } else if (barcode.length() <= 14) {
            formattedBarcode = StringUtils.leftPad(barcode, GTIN_LENGTH, PADDING_CHARACTER);
        }

        return formattedBarcode;
    }

    /**
     * Data indexes
     */
    public enum DataIndex {
        BARCODE_INDEX(0),
        LINE_INDEX(1),
        LINE_DESC_INDEX(2),
        PLCD_INDEX(3),
        ITEM_INDEX(4),
        ITEM_DESC_INDEX(5),
        OFM_INDEX(6),
        PACK_QTY_INDEX(7);

        private final int value;

        public int getValue() {
            return value;
        }

        DataIndex(int value) {
            this.value = value;
        }
    }
}
