/*
 * Binds the eligibility_logged_in layout: a TableLayout root with three TextViews, eligibility,
 * eligibleUntil and shiftStartTime. bind looks up the three text views in that order and throws
 * NullPointerException naming the first one absent. The inflate overloads create the table and
 * delegate to bind.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

/**
 * ViewBinding for com.draretor.driver.R.layout.eligibility_logged_in
 */
public final class EligibilityLoggedInBinding implements ViewBinding {
    /**
     * Typed as TableLayout because bind casts the root to that class, and getRoot returns it with
     * that type.
     */
    @NonNull
    private final TableLayout rootView;
    
    @NonNull
    public final TextView eligibility;
    
    @NonNull
    public final TextView eligibleUntil;
    
    @NonNull
    public final TextView shiftStartTime;

    private EligibilityLoggedInBinding(
            @NonNull TableLayout rootView,
            @NonNull TextView eligibility,
            @NonNull TextView eligibleUntil,
            @NonNull TextView shiftStartTime) {
        this.rootView = rootView;
        this.eligibility = eligibility;
        this.eligibleUntil = eligibleUntil;
        this.shiftStartTime = shiftStartTime;
    }

    @Override
    @NonNull
    public TableLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EligibilityLoggedInBinding inflate(@NonNull LayoutInflater inflater) {
        // No container and no attach, so the caller receives a detached table to place itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EligibilityLoggedInBinding inflate(@NonNull LayoutInflater inflater, 
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the return value is the table root itself, which bind needs. With
        // attachToRoot true, the inflater would return the parent instead.
        View view = inflater.inflate(R.layout.eligibility_logged_in, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static EligibilityLoggedInBinding bind(@NonNull View rootView) {
        // Holds the first missing id. It stays unset on the success path, which returns from
        // inside the block.
        int id;
        missingId: {
            // eligibility
            TextView eligibility = ViewBindings.findChildViewById(rootView, R.id.eligibility);
            if (eligibility == null) {
                id = R.id.eligibility;
                break missingId;
            }
            
            // eligibleUntil
            TextView eligibleUntil = ViewBindings.findChildViewById(rootView, R.id.eligibleUntil);
            if (eligibleUntil == null) {
                id = R.id.eligibleUntil;
                break missingId;
            }
            
            // shiftStartTime
            TextView shiftStartTime = ViewBindings.findChildViewById(rootView, R.id.shiftStartTime);
            if (shiftStartTime == null) {
                id = R.id.shiftStartTime;
                break missingId;
            }
            
            // Every lookup succeeded, so the constructor receives the cast root and the three text
            // views in declaration order.
            return new EligibilityLoggedInBinding((TableLayout) rootView, eligibility, eligibleUntil,
                    shiftStartTime);
        }
        // Only the first failure is reported: if eligibleUntil and shiftStartTime are both
        // missing, the message names eligibleUntil.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
