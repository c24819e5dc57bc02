/*
 * Adds a notes button to the shared order binding; the button opens note editing for this order
 * and, once editing reports done, rebuilds the activity's order list, and formatPickup hides it.
 */
package com.draretor.driver.arrived.view;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draretor.DrareTorApp;
import com.draretor.driver.R;
import com.draretor.driver.arrived.Arrived;
import com.draretor.model.Order;

public class DeliveryInvoiceViewHolder extends OrderViewHolder {

    private Button notesButton;

    public DeliveryInvoiceViewHolder(RelativeLayout l) {
        super(l);
        // Assigned here because the base constructor leaves layout unset while setOrder reads it.
        this.layout = l;
    }


    @Override
    public void setOrder(Order order, final Arrived arrived_activity) {
        super.setOrder(order, arrived_activity);

        notesButton = (Button)layout.findViewById(R.id.view_notes_button);
        notesButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Finds the notes view among the button's parent's children, so it must
                        // sit beside the button.
                        arrived_activity.editNotes((TextView)((View)view.getParent()).findViewById(R.id.notes), order,
                                new DrareTorApp.DoneCallback() {
                                    @Override
                                    public void Done() {
                                        arrived_activity.setupOrderList();
                                    }
                                });
                    }
                }
        );
    }

    /**
     * Works only after setOrder, which looks up notesButton.
     */
    public void formatPickup(){
        notesButton.setVisibility(View.GONE);
    }
}
