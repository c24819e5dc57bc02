package com.draretor.dto.oreilly;

/**
 * One line of an O'Reilly scan payload (the "items" of OReillysCustomer), filled by Gson by field
 * name: item is the part number, line the description, qty the quantity.
 */
public class Item {

    private String item;
    private String line;
    private Integer qty;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }
}
