/*
 * Turns an Order into pieces of a URL query string, writing each parameter as &theOrder. followed
 * by name=value so the pieces can be appended directly to an existing query. Each builder reads
 * the order passed to the constructor and returns its own fragment. Optional values that are null
 * or empty produce no text, so a builder may return an empty string. Free-text fields go through
 * Utilities.URLEncode, while numbers are appended as their string form.
 */
package com.draretor.model.network;

import com.draretor.model.Order;
import com.draretor.utilities.Utilities;

public class OrderNetworkSerializer {

    private final Order order;
    
    public OrderNetworkSerializer(Order order) {
        this.order = order;
    }


    // general order parameter:
    private static final String ORDER_PARAM = "&theOrder.";

    // photo parameters:
    private static final String PHOTO_COUNT_PARAM = "photoCount=";

    /**
     * Uses the argument rather than the held order; a null count gives an empty string, and a
     * count of 3 gives &theOrder.photoCount=3.
     */
    public String buildPhotoCountParam(Integer photoCount) {
        StringBuilder photoBuilder = new StringBuilder("");
        if (photoCount != null) {
            photoBuilder.append(ORDER_PARAM);
            photoBuilder.append(PHOTO_COUNT_PARAM);
            photoBuilder.append(photoCount);
        }
        return photoBuilder.toString();
    }

    private static final String ID_PARAM = "id=";
    private static final String NOTES_PARAM = "notes=";
    private static final String CHECK_NUM_PARAM = "checkNum=";
    private static final String CHECK_AMOUNT_PARAM = "checkAmount=";
    private static final String CASH_MEMO_PARAM = "cashMemo=";
    private static final String CASH_AMOUNT_PARAM = "cashAmount=";
    private static final String CREDIT_MEMO_PARAM = "creditMemo=";
    private static final String CREDIT_AMOUNT_PARAM = "creditAmount=";
    private static final String CHARGE_MEMO_PARAM = "chargeMemo=";
    private static final String CHARGE_AMOUNT_PARAM = "chargeAmount=";
    private static final String CASH_RECEIVED_PARAM = "cashReceived=";
    private static final String CHARGED_PARAM = "charged=";

    // order parameters
    public String buildIDParam() {
        // Unlike the other builders, this one has no null or empty check and always returns the
        // parameter.
        return ORDER_PARAM + ID_PARAM + this.order.getId();
    }

    public String buildNotesParam() {
        StringBuilder notesBuilder = new StringBuilder("");
        // Skips both a null note and an empty one, so a notes= parameter with no value is never
        // sent.
        if (this.order.getNotes() != null && !this.order.getNotes().isEmpty()) {
            notesBuilder.append(ORDER_PARAM);
            notesBuilder.append(NOTES_PARAM);
            notesBuilder.append(Utilities.URLEncode(this.order.getNotes()));
        }
        return notesBuilder.toString();
    }

    /**
     * Writes payment blocks in a fixed order: check, cash, credit, charge, then cashReceived and
     * charged. Each amount goes through Double.toString, so an amount of 25 appears as 25.0. A
     * check of 25 with number 101 and no other payment gives &theOrder.checkAmount=25.0 followed
     * by &theOrder.checkNum= and the encoded number.
     */
    public String buildCODString() {
        StringBuilder codBuilder = new StringBuilder("");
        // check amount and number
        if (this.order.hasCheck()) {
            codBuilder.append(ORDER_PARAM);
            codBuilder.append(CHECK_AMOUNT_PARAM);
            codBuilder.append(Double.toString(this.order.getCheckAmount()));
            // The check number is read only inside the hasCheck block, so a number is never sent
            // without its amount; the cash, credit and charge memos follow the same rule.
            if (this.order.getCheckNum() != null && !this.order.getCheckNum().equals("")) {
                codBuilder.append(ORDER_PARAM);
                codBuilder.append(CHECK_NUM_PARAM);
                codBuilder.append(Utilities.URLEncode(this.order.getCheckNum()));
            }
        }
        // cash memo and amount
        if (this.order.hasCash()) {
            codBuilder.append(ORDER_PARAM);
            codBuilder.append(CASH_AMOUNT_PARAM);
            codBuilder.append(Double.toString(this.order.getCashAmount()));
            if (this.order.getCashMemo() != null && !this.order.getCashMemo().equals("")) {
                codBuilder.append(ORDER_PARAM);
                codBuilder.append(CASH_MEMO_PARAM);
                codBuilder.append(Utilities.URLEncode(this.order.getCashMemo()));
            }
        }
        // credit memo and amount
        if (this.order.hasCredit()) {
            codBuilder.append(ORDER_PARAM);
            codBuilder.append(CREDIT_AMOUNT_PARAM);
            codBuilder.append(Double.toString(this.order.getCreditAmount()));
            if (this.order.getCreditMemo() != null && !this.order.getCreditMemo().equals("")) {
                codBuilder.append(ORDER_PARAM);
                codBuilder.append(CREDIT_MEMO_PARAM);
                codBuilder.append(Utilities.URLEncode(this.order.getCreditMemo()));
            }
        }

        // charge memo and amount
        if (this.order.hasCharge()) {
            codBuilder.append(ORDER_PARAM);
            codBuilder.append(CHARGE_AMOUNT_PARAM);
            codBuilder.append(Double.toString(this.order.getChargeAmount()));
            if (this.order.getChargeMemo() != null && !this.order.getChargeMemo().equals("")) {
                codBuilder.append(ORDER_PARAM);
                codBuilder.append(CHARGE_MEMO_PARAM);
                codBuilder.append(Utilities.URLEncode(this.order.getChargeMemo()));
            }
        }

        // amount paid
        if (this.order.getAmountPaid() != null) {
            // The order's amount paid is sent under the cashReceived key and appended directly,
            // not through Double.toString.
            codBuilder.append(ORDER_PARAM);
            codBuilder.append(CASH_RECEIVED_PARAM);
            codBuilder.append(this.order.getAmountPaid());
        }

        if (this.order.getCharged() != null) {
            codBuilder.append(ORDER_PARAM);
            codBuilder.append(CHARGED_PARAM);
            codBuilder.append(this.order.getCharged());
        }

        // The result is empty when the order has no check, cash, credit or charge and both
        // amountPaid and charged are null.
        return codBuilder.toString();
    }

}
