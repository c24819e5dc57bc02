/*
 * Parses a JSON scan into a DeliveryOrderBean. Gson fills a fresh instance of this class from the
 * text, and parse then copies its customer, address, invoice and item fields into a ClientBean, an
 * AddressBean, the DeliveryOrderBean and one OrderDetailBean per item. The getters and setters are
 * the route by which parse reads the Gson-filled instance; the instance parse is called on
 * contributes only its date formatter.
 */
package com.draretor.dto.oreilly;

import com.draretor.buildroute.ScanParser;
import com.draretor.dto.extra.AddressBean;
import com.draretor.dto.extra.ClientBean;
import com.draretor.dto.extra.DeliveryOrderBean;
import com.draretor.dto.extra.OrderDetailBean;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.List;

public class OReillysCustomer implements ScanParser {

    private String cNam;
    private String cNum;
    private String addr1;
    private String addr2;
    private String city;
    private String state;
    private String zip;

    private String sNum;
    private String iNum;
    private Double iTot;
    private String sIns;
    private String iDate;

    private Boolean cod;

    private List<Item> items;

    /**
     * Used by parse to turn the iDate text into the invoiced time; text it cannot parse throws,
     * parse catches that, and the invoiced time stays unset.
     */
    private final SimpleDateFormat iDateParser = new SimpleDateFormat("MM/dd/yyy hh:mm a");

    public String getcNam() {
        return cNam;
    }

    public void setcNam(String cNam) {
        this.cNam = cNam;
    }

    public String getcNum() {
        return cNum;
    }

    public void setcNum(String cNum) {
        this.cNum = cNum;
    }

    public String getAddr1() {
        return addr1;
    }

    public void setAddr1(String addr1) {
        this.addr1 = addr1;
    }

    public String getAddr2() {
        return addr2;
    }

    public void setAddr2(String addr2) {
        this.addr2 = addr2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getsNum() {
        return sNum;
    }

    public void setsNum(String sNum) {
        this.sNum = sNum;
    }

    public String getiNum() {
        return iNum;
    }

    public void setiNum(String iNum) {
        this.iNum = iNum;
    }

    public Double getiTot() {
        return iTot;
    }

    public void setiTot(Double iTot) {
        this.iTot = iTot;
    }

    public String getsIns() {
        return sIns;
    }

    public void setsIns(String sIns) {
        this.sIns = sIns;
    }

    public Boolean getCod() {
        // Null is reported as false, so parse can hand the value to setCod without checking it
        // first.
        return cod == null ? false : cod;
    }

    public void setCod(Boolean cod) {
        this.cod = cod;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public String getiDate() {
        return iDate;
    }

    public void setiDate(String iDate) {
        this.iDate = iDate;
    }

    //Parsing starts here
    @Override
    public DeliveryOrderBean parse(String json) {
        // Cuts everything after the last closing brace, so characters trailing the JSON object,
        // such as a line break, do not reach Gson; text with no brace is passed on unchanged.
        if (json != null && json.length() > 0) {
            int index = json.lastIndexOf("}");
            if (index != -1) json = json.substring(0, index + 1);
        }

        Gson gson = new Gson();
        OReillysCustomer reillysCustomer = gson.fromJson(json, OReillysCustomer.class);
        DeliveryOrderBean deliveryOrderBean = new DeliveryOrderBean();
        ClientBean clientBean = new ClientBean();
        AddressBean addressBean = new AddressBean();

        // When Gson yields null, the new bean is returned with no client, invoice, notes or
        // details set.
        if (reillysCustomer != null) {
            clientBean.setBusinessName(reillysCustomer.getcNam());
            clientBean.setUdId(reillysCustomer.getcNum());

            addressBean.setAddress1(reillysCustomer.getAddr1());
            addressBean.setAddress2(reillysCustomer.getAddr2());
            addressBean.setCity(reillysCustomer.getCity());
            addressBean.setState(reillysCustomer.getState());
            addressBean.setZip(reillysCustomer.getZip());

            clientBean.setAddressId(addressBean);
            deliveryOrderBean.setDestCustomerId(clientBean);

            deliveryOrderBean.setInvoice(formatInum(reillysCustomer.getiNum()));
            deliveryOrderBean.setCod(reillysCustomer.getCod());
            deliveryOrderBean.setNotes(reillysCustomer.getsIns());
            // A missing total is stored as 0 rather than null.
            deliveryOrderBean.setPartsValue(reillysCustomer.getiTot() == null ? 0 : reillysCustomer.getiTot());
            if (reillysCustomer.getiDate() != null) {
                try {
                    deliveryOrderBean.setTimeInvoiced(iDateParser.parse(reillysCustomer.getiDate()));
                } catch (Exception e) {

                }
            }

            if (reillysCustomer.getItems() != null && !reillysCustomer.getItems().isEmpty()) {
                // Items become details in list order with 1-based ordinals, so the third item gets
                // ordinal 3; qty maps to quantity, line to description and item to part number.
                for (int i = 0; i < reillysCustomer.getItems().size(); i++) {
                    Item item = reillysCustomer.getItems().get(i);
                    OrderDetailBean detailBean = new OrderDetailBean();
                    detailBean.setOrdinal(i + 1);
                    detailBean.setQuantity(item.getQty());
                    detailBean.setDescription(item.getLine());
                    detailBean.setPartNumber(item.getItem());
                    deliveryOrderBean.getDetails().add(detailBean);
                }
            }
        }

        return deliveryOrderBean;
    }

    private String formatInum(String iNum) {
        // A null value yields an empty invoice rather than null.
        if (iNum == null) {
            return "";
        }

        String[] splits = iNum.split("-");

        // With no dash, split returns the whole text as one element and it is returned as is;
        // split also drops trailing empty parts, so "12-" comes back unchanged as "12-".
        if (splits == null || splits.length < 2) {
            return iNum;
        }

        iNum = splits[0];

        // Only the part before the first dash is left-padded with zeros to four characters, then
        // the rest is rejoined with dashes: "12-345" becomes "0012-345", "-5" becomes "0000-5",
        // and "12345-6" stays as it is.
        while (iNum.length() < 4) {
            iNum = "0" + iNum;
        }

        for (int i = 1; i < splits.length; i++) {
            iNum += "-" + splits[i];
        }

        return iNum;
    }

    @Override
    public Boolean isJson() {
        // Always reports that this parser expects JSON text.
        return true;
    }
}
