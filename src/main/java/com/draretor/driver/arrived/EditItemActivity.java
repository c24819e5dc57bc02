/*
 * Screen for viewing and changing the items of one order. onCreate gets the order either from a
 * JSON string extra or by id from DrareTorServer, makes editOrder from it, and fills the header,
 * an optional COD checkbox, the item list and a box count. Save is handled by
 * EditItemSaveListener, which is given this activity and can reach both orders through the package
 * accessors; cancel uses FinishButtonClickListener.
 */
package com.draretor.driver.arrived;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draretor.driver.BaseActivity;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.generic.FinishButtonClickListener;
import com.draretor.model.Order;

import org.json.JSONException;
import org.json.JSONObject;

public class EditItemActivity extends BaseActivity {

    private Order order;               // the order object being edited
    private Order editOrder;        // a temporary order object used by this activity for changes to the order, which are later applied to order
    private Button cancelBtn;
    private Button saveBtn;

    private RecyclerView itemListView;
    private RecyclerView.LayoutManager layoutManager;
    private ScrollView itemEditScrollView;
    private RecyclerView itemEditListLayout;

    private TextView invoiceTextView;
    private TextView destinationTextView;
    CheckBox codCheckbox;
    TextView boxCountTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order);
        final Boolean allowCODChange;
        final Boolean isPickup;

        Intent intent = getIntent();

        String jsonOrderString = intent.getStringExtra("EDIT_ORDER");
        // A JSON order in "EDIT_ORDER" takes precedence over "ORDER_ID"; one of them has to
        // produce an order, since the copy and the header below read it.
        if (jsonOrderString != null) {
            try {
                JSONObject jOrder = new JSONObject(jsonOrderString);
                order = new Order(jOrder);
            } catch (JSONException ignored) {
            }
        } else if (intent.hasExtra("ORDER_ID")) {
            int orderId = intent.getIntExtra("ORDER_ID", -1);
            order = DrareTorServer.getOrderById(orderId);
        }

        // The item adapters below are given this object's items, not the loaded order's.
        editOrder = new Order(order);

        allowCODChange = intent.getBooleanExtra("ALLOW_COD_CHANGE", false);
        isPickup = intent.getBooleanExtra("IS_PICKUP", false);

        // Example: ALLOW_COD_CHANGE true with IS_PICKUP true gives false, so pickups never offer
        // the COD change.
        final Boolean changeCOD = allowCODChange && !isPickup;

        invoiceTextView = (TextView) findViewById(R.id.invoice);
        invoiceTextView.setText(order.getInvoice());

        destinationTextView = (TextView) findViewById(R.id.destination);
        destinationTextView.setText(order.getDestName() + System.getProperty("line.separator") + order.getDestAddress());

        saveBtn = (Button) findViewById(R.id.submitButton);
        saveBtn.setOnClickListener(new EditItemSaveListener(this, isPickup));

        cancelBtn = (Button) findViewById(R.id.cancelButton);
        cancelBtn.setOnClickListener(new FinishButtonClickListener(this));

        // The checkbox appears only for an order that is not already COD; otherwise the field
        // stays null, and any code reading it has to check for that.
        if ((!editOrder.isCOD()) && changeCOD) {
            codCheckbox = (CheckBox) findViewById(R.id.makeCODCheckbox);
            codCheckbox.setVisibility(View.VISIBLE);
        } else {
            codCheckbox = null;
        }

        if (editOrder.hasItems()) {
            itemListView = (RecyclerView) findViewById(R.id.itemList);
            itemEditScrollView = (ScrollView) findViewById(R.id.itemEditList);
            itemEditListLayout = (RecyclerView) findViewById(R.id.itemEditListLayout);

            // A single layout manager is made, and only the list that the branch below fills
            // receives it.
            layoutManager = new LinearLayoutManager(this);
            // The server's simple-order setting picks one of two layouts: the full adapter in the
            // itemList RecyclerView, or the simple adapter in the RecyclerView inside the
            // itemEditList scroll view; the other container is hidden.
            if (!DrareTorServer.getUseSimpleOrderSettings()) {
                itemListView.setVisibility(View.VISIBLE);
                itemEditScrollView.setVisibility(View.GONE);

                EditItemArrayAdapter adapter = new EditItemArrayAdapter(this, editOrder.getItems(), editOrder.isCOD(), isPickup);
                itemListView.setLayoutManager(layoutManager);
                itemListView.setAdapter(adapter);
            } else {
                findViewById(R.id.itemListHelper).setVisibility(View.GONE);
                itemListView.setVisibility(View.GONE);
                itemEditScrollView.setVisibility(View.VISIBLE);

                EditItemSimpleArrayAdapter adapter = new EditItemSimpleArrayAdapter(editOrder.getItems(), isPickup);
                itemEditListLayout.setLayoutManager(layoutManager);
                itemEditListLayout.setAdapter(adapter);
            }
        } else {
            // With no items, both list containers are hidden and the noItems message is shown
            // instead.
            findViewById(R.id.itemList).setVisibility(View.GONE);
            findViewById(R.id.itemEditList).setVisibility(View.GONE);
            findViewById(R.id.noItems).setVisibility(View.VISIBLE);
        }

        // The box count section needs both the server flag and a non-null part count, and
        // hasBoxCount records that it was shown.
        if (DrareTorServer.getDisplayNParts() && editOrder.getNparts() != null) {
            hasBoxCount = true;
            findViewById(R.id.boxCountSection).setVisibility(View.VISIBLE);
            boxCountTextView = (TextView) findViewById(R.id.boxCountTxt);
            boxCountTextView.setText(editOrder.getNparts().toString());
        }

        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Starts false at construction, before onCreate runs, so it is true only when the box count
     * section was shown.
     */
    Boolean hasBoxCount = false;

    /**
     * Package accessors for the loaded order and the object used for edits.
     */
    Order getOrder() {
        return order;
    }

    Order getEditOrder() {
        return editOrder;
    }
}
