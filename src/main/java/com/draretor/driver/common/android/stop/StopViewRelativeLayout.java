/*
 * Renders one Stop as text in a row layout. Label strings load once from resources into static
 * fields shared by all instances. init finds the child views once and wires the detail toggle;
 * setStop stores the stop; showDetails builds either the full text (address, phone, invoice lists,
 * notes, times) or a one-line summary. The first and last flags must be set before showDetails
 * runs, and the color methods recolor the same views afterward.
 */
package com.draretor.driver.common.android.stop;

import android.content.Context;
import android.graphics.Color;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.model.Order;
import com.draretor.model.Stop;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StopViewRelativeLayout extends RelativeLayout {

    private static final String TAG = "StopViewRelativeLayout";
    /**
     * Platform line separator, used between sections and trimmed from the end of the bottom text;
     * invoice lines inside a section are joined with a plain newline instead.
     */
    private static final String NL = System.getProperty("line.separator");
    private static final String SPACE = " ";

    /**
     * The adapter sets these on each bind; first takes precedence over last when choosing the
     * start or end label.
     */
    private Boolean first = false, last = false;

    /**
     * Static, so the labels come from the resources of whichever context first builds a layout and
     * are shared by every instance.
     */
    private static String startAt;
    private static String warehouse;
    private static String pickupAndDelivery;
    private static String pickup;
    private static String delivery;
    private static String pickupInvoices;
    private static String deliveryInvoices;
    private static String endAt;
    private static String quantity;
    private static String estimatedDriveTime;

    private View divider;
    private TextView textTop;
    private TextView textPhone;
    private TextView notesView;
    private TextView textBottom;
    private Stop stop;
    private Button viewDetailsButton;
    private TextView orderDetailSection;


    public StopViewRelativeLayout(Context context) {
        super(context);
        setupLabels(context);
    }

    public StopViewRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLabels(context);
    }

    /**
     * Guarded by textTop, so repeated calls from the adapter and setStop look up views and attach
     * the listener only once; the children must already be inflated.
     */
    public void init(){

        if(textTop == null){
            textTop = (TextView)findViewById(R.id.stopTextTop);
            textPhone = (TextView)findViewById(R.id.stopTextPhone);
            notesView = (TextView)findViewById(R.id.stopTextNotes);
            textBottom = (TextView)findViewById(R.id.stopTextBottom);
            divider = findViewById(R.id.divider);
            orderDetailSection = (TextView)findViewById(R.id.orderDetailSection);
            viewDetailsButton = (Button) findViewById(R.id.viewDetailsButton);
            viewDetailsButton.setVisibility(VISIBLE);
            viewDetailsButton.setText(R.string.viewInvoiceBtnLabel);
            viewDetailsButton.setOnClickListener(new OrderDetailListener(orderDetailSection, viewDetailsButton));
        }
    }

    /**
     * Dims all four text views for a departed stop; a null stop is stored but changes no colors.
     */
    public void setStop(Stop stop){
        this.stop = stop;
        init();
        if (stop != null) {
            if (stop.hasDeparted()) {
                this.textTop.setTextColor(Color.DKGRAY);
                this.textPhone.setTextColor(Color.DKGRAY);
                this.textBottom.setTextColor(Color.DKGRAY);
                this.notesView.setTextColor(Color.DKGRAY);
            }
        }
    }

    private static void setupLabels(Context c){
        // startAt doubles as the loaded flag, since all labels are assigned together.
        if(startAt == null){ // Only need to do this once
            startAt = c.getString(R.string.startAt);
            warehouse = c.getString(R.string.warehouse);
            pickupAndDelivery = c.getString(R.string.pickupAndDeliveryAt);
            pickup = c.getString(R.string.pickupAt);
            delivery = c.getString(R.string.deliveryAt);
            pickupInvoices = c.getString(R.string.pickupInvoices);
            deliveryInvoices = c.getString(R.string.deliveryInvoices);
            endAt = c.getString(R.string.endAt);
            quantity = c.getString(R.string.quantityLineLabel);
            estimatedDriveTime = c.getString(R.string.estimatedDriveTime);
        }
    }

    public void showDetails(Boolean showAll) {
        // Returns early before init has run or when no stop is set.
        if ((textTop == null) || (stop == null)) {
            return;
        }
        StringBuilder sb = new StringBuilder("");

        if(first){
            sb.append(startAt); sb.append(SPACE);
        }
        else if(last){
            sb.append(endAt); sb.append(SPACE);
        }

        // Full detail needs showAll true and a non-null address; a null showAll counts as false
        // and takes the summary branch.
        if((showAll != null) && (showAll) && stop.getAddress() != null){
            if(stop.getZone() != null && !stop.isWarehouse() && !first && !last){
                sb.append(stop.getZone());
                sb.append(NL);
            }
            if(stop.getBusinessName() != null){
                sb.append(stop.getBusinessName());
            }
            // Appended even without a business name, so the address always starts its own line.
            // For example, a middle stop with zone Z, business B and address A reads Z, B and A on
            // three lines.
            sb.append(NL);
            if(stop.getAddress() != null){
                sb.append(stop.getAddress());
            }

            textTop.setText(sb.toString());


            if (stop.getPhoneNumber() != null && ! stop.getPhoneNumber().equals("")) {
                textPhone.setText("Phone Number " + PhoneNumberUtils.formatNumber(stop.getPhoneNumber()));
                textPhone.setVisibility(VISIBLE);
            } else {
                textPhone.setVisibility(GONE);
            }

            sb = new StringBuilder("");

            // Each invoice block is a label line, then one line per order, then two separators;
            // deliveries come before pickups.
            if(stop.hasDelivery()){
                sb.append(deliveryInvoices);
                sb.append(NL);
                sb.append(arrayToString(stop.getDeliveries()));
                sb.append(NL); sb.append(NL);
            }


            if(stop.hasPickup()){
                sb.append(pickupInvoices);
                sb.append(NL);
                sb.append(arrayToString(stop.getPickups()));
                sb.append(NL); sb.append(NL);
            }

            if ((DrareTorServer.getDisplayNotesEnRoute()) && (stop.getCustomerNotes() != null) && (!stop.getCustomerNotes().isEmpty())) {
                sb.append(getContext().getString(R.string.customerNotes));
                sb.append(": ");
                sb.append(stop.getCustomerNotes());
                sb.append(NL);
            }

            // Drive time, requested time and requested pickup time are appended with no separators
            // between them.
            if(DrareTorServer.getShowEtas()){
                sb.append(estimatedDriveTime)
                        .append(SPACE)
                        .append(stop.getDriveTime());
            }

            if(DrareTorServer.showRequestTimes() ){
                sb.append(stop.getRequestedTime());
            }
            if(DrareTorServer.getShowRequestedPickupTimes()){
                sb.append(stop.getPickupRequestedTime());
            }
            // The detail button shows only when the stop has order detail; when hidden, its label
            // is reset.
            if(stop.hasOrderDetail()){
                viewDetailsButton.setVisibility(VISIBLE);
            }else{
                viewDetailsButton.setText(R.string.viewInvoiceBtnLabel);
                viewDetailsButton.setVisibility(GONE);
            }

            String str = sb.toString();
            // Only one trailing separator is removed, so text ending with an invoice block's pair
            // of separators keeps one of them.
            if(str.endsWith(NL)){
                str = str.substring(0, str.length() - NL.length());
            }

            textTop.setVisibility(VISIBLE);
            textBottom.setText(str);
        }
        else{
            // Summary branch: stops other than the first get a pickup-and-delivery, delivery or
            // pickup label according to what the stop holds.
            if(!first) {
                if(stop.hasDelivery() && stop.hasPickup()){
                    sb.append(pickupAndDelivery); sb.append(SPACE);
                }
                else if(stop.hasDelivery()){
                    sb.append(delivery); sb.append(SPACE);
                }
                else if(stop.hasPickup()){
                    sb.append(pickup); sb.append(SPACE);
                }
            }
            // Warehouse stops add the warehouse label before the business name. For example, a
            // last stop that is a warehouse with no orders reads as the end label, the warehouse
            // label and the name.
            if(stop.isWarehouse()){
                sb.append(warehouse);
                sb.append(SPACE);
            }
            sb.append(stop.getBusinessName());
            // Hides every detail view and resets the button label, so a row recycled from a full
            // view shows only the summary.
            textTop.setVisibility(GONE);
            textPhone.setVisibility(GONE);
            notesView.setVisibility(GONE);
            orderDetailSection.setVisibility(GONE);
            viewDetailsButton.setVisibility(GONE);
            viewDetailsButton.setText(R.string.viewInvoiceBtnLabel);
            textBottom.setText(sb.toString());
        }
        // Set in both branches so the toggle shows this stop's detail text, not a recycled one.
        orderDetailSection.setText(stop.getOrderDetailText());
    }

    public void setTextSize(float size){
        // Sizes are in raw pixels and init must have run first; the detail section is not resized.
        textTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        notesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Sets all five text views to the eebrown resource color; unhighlightStop returns them to the
     * platform's light-theme primary text color.
     */
    public void hilightStop()
    {
        textTop.setTextColor(this.getResources().getColor(R.color.eebrown));
        textPhone.setTextColor(this.getResources().getColor(R.color.eebrown));
        textBottom.setTextColor(this.getResources().getColor(R.color.eebrown));
        notesView.setTextColor(this.getResources().getColor(R.color.eebrown));
        orderDetailSection.setTextColor(this.getResources().getColor(R.color.eebrown));
    }

    public void unhighlightStop()
    {
        int primaryColor = this.getResources().getColor(android.R.color.primary_text_light);
        textTop.setTextColor(primaryColor);
        textPhone.setTextColor(primaryColor);
        textBottom.setTextColor(primaryColor);
        notesView.setTextColor(primaryColor);
        orderDetailSection.setTextColor(primaryColor);
    }

    public void checkInvalidGeocode()
    {
        // Requires a set stop. It only ever turns text red and never restores it, so callers
        // recolor first, as the adapter does with its highlight call.
        boolean invalid = !stop.isGeocodeValid();
        if(invalid)
        {
            if(textTop != null)
            {
                textTop.setTextColor(Color.RED);
            }
            if(textBottom != null)
            {
                textBottom.setTextColor(Color.RED);
            }
        }
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void hideDivider() {
        this.divider.setVisibility(View.GONE);
    }

    // Joins the details of the given orders, one per line
    private String arrayToString(List<Order> orders)
    {
        List<String> invoiceStrings = new ArrayList<>();
        if((orders == null) || (orders.isEmpty()))
        {
            return TextUtils.join("\n", invoiceStrings);
        }

        Iterator<Order> oi = orders.iterator();
        while(oi.hasNext()) {
            Order next = oi.next();
            invoiceStrings.add(orderDetail(next));
        }
        return TextUtils.join("\n", invoiceStrings);
    }

    /**
     * Box count display replaces quantity. With box count display off and quantity display on, a
     * quantity of 4 adds a space and the quantity label with 4 in parentheses. With box count on,
     * 3 parts adds (Box Count: 3) directly, and null or -1 adds nothing.
     */
    private String orderDetail(Order order){
        StringBuilder sb = new StringBuilder(order.getDisplayInvoice());
        if(!DrareTorServer.getDisplayNParts()){
            if((DrareTorServer.getDisplayQuantity()) && (order.getTotalQuantity() != null)){
                sb.append(" (")
                        .append(quantity)
                        .append(" ")
                        .append(order.getTotalQuantity())
                        .append(")");

            }
        }
        else if((order.getNparts() != null) && (order.getNparts() != -1)) {
            sb.append("(Box Count: ")
                    .append(order.getNparts())
                    .append(")");
        }
        // Order notes follow with the notes label when en-route notes display is on and the notes
        // are non-empty.
        if ((DrareTorServer.getDisplayNotesEnRoute()) && (order.getNotes() != null) && (!order.getNotes().isEmpty())) {
            sb.append(" ");
            sb.append(getContext().getString(R.string.notesLabel));
            sb.append(" ");
            sb.append(order.getNotes());
        }
        return sb.toString();
    }

    /**
     * Toggles the detail text between shown and gone, switching the button label between hide and
     * the view-invoice label to match.
     */
    public static class OrderDetailListener implements View.OnClickListener {
        private final TextView tv;
        private final Button button;

        public OrderDetailListener(TextView tv, Button button){
            this.tv = tv;
            this.button = button;
        }
        @Override
        public void onClick(View view) {
            if(tv.getVisibility() == View.GONE){
                tv.setVisibility(View.VISIBLE);
                button.setText(R.string.hide);
            } else{
                tv.setVisibility(View.GONE);
                button.setText(R.string.viewInvoiceBtnLabel);
            }
        }
    }

}
