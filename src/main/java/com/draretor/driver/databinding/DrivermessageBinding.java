/*
 * Gives typed access to the driver message layout: a LinearLayout root, a message TextView and a
 * status TextView. bind resolves the two text views in order and throws NullPointerException with
 * the resource name of the first missing id. driverMessageView is taken from the root itself, so
 * it and getRoot return the same object. The inflate methods only create the view tree and pass it
 * to bind.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

/**
 * ViewBinding for com.draretor.driver.R.layout.drivermessage
 */
public final class DrivermessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    
    @NonNull
    public final TextView chatMessage1;
    
    @NonNull
    public final LinearLayout driverMessageView;
    
    @NonNull
    public final TextView messageStatus;

    private DrivermessageBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView chatMessage1,
            @NonNull LinearLayout driverMessageView,
            @NonNull TextView messageStatus) {
        this.rootView = rootView;
        this.chatMessage1 = chatMessage1;
        this.driverMessageView = driverMessageView;
        this.messageStatus = messageStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DrivermessageBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the caller must add getRoot to a container later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DrivermessageBinding inflate(@NonNull LayoutInflater inflater, 
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.drivermessage, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true. The view is attached
            // first and then bound.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DrivermessageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // chatMessage1
            TextView chatMessage1 = ViewBindings.findChildViewById(rootView, R.id.chatMessage1);
            if (chatMessage1 == null) {
                id = R.id.chatMessage1;
                break missingId;
            }
            
            // driverMessageView
            LinearLayout driverMessageView = (LinearLayout) rootView;
            
            // messageStatus
            TextView messageStatus = ViewBindings.findChildViewById(rootView, R.id.messageStatus);
            if (messageStatus == null) {
                id = R.id.messageStatus;
                break missingId;
            }
            
            // Reached only when both lookups succeeded, since every break above skips this line.
            return new DrivermessageBinding((LinearLayout) rootView, chatMessage1, driverMessageView,
                    messageStatus);
        }
        // id holds the first missing id in lookup order. If chatMessage1 and messageStatus are
        // both absent, only chatMessage1 is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
