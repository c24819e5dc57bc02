/*
 * Holds typed references to the dispatch message layout: a LinearLayout root, a message text, a
 * status text, and yes, no and ok buttons inside a button row. The inflate overloads build the
 * tree and pass it to bind. bind resolves each id in a fixed order, stops at the first one not
 * found, and throws with that id's resource name. The root itself also serves as
 * dispatchMessageView, so that field and getRoot return the same object. Every field is final and
 * set once in the private constructor, and bind is the only caller of that constructor.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

/**
 * ViewBinding for com.draretor.driver.R.layout.dispatchmessage
 */
public final class DispatchmessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    
    @NonNull
    public final TextView chatMessage1;
    
    @NonNull
    public final LinearLayout dispatchMessageView;
    
    @NonNull
    public final TextView messageStatus;
    
    @NonNull
    public final Button noButton;
    
    @NonNull
    public final Button okButton;
    
    @NonNull
    public final Button yesButton;
    
    @NonNull
    public final LinearLayout yesNoOkButtons;

    private DispatchmessageBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView chatMessage1,
            @NonNull LinearLayout dispatchMessageView,
            @NonNull TextView messageStatus,
            @NonNull Button noButton,
            @NonNull Button okButton,
            @NonNull Button yesButton,
            @NonNull LinearLayout yesNoOkButtons) {
        this.rootView = rootView;
        this.chatMessage1 = chatMessage1;
        this.dispatchMessageView = dispatchMessageView;
        this.messageStatus = messageStatus;
        this.noButton = noButton;
        this.okButton = okButton;
        this.yesButton = yesButton;
        this.yesNoOkButtons = yesNoOkButtons;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DispatchmessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DispatchmessageBinding inflate(@NonNull LayoutInflater inflater, 
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create layout parameters suited to it.
        // Attaching is left to the next step, so the inflater always returns the new root, which
        // is what bind needs.
        View view = inflater.inflate(R.layout.dispatchmessage, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DispatchmessageBinding bind(@NonNull View rootView) {
        // Holds the id of the first missing view. It is assigned on every path that breaks out of
        // the block, so it is always set when read below.
        int id;
        // Labeled block: any break skips the constructor call and falls through to the single
        // shared throw after the block. The error code is therefore written once instead of once
        // per view.
        missingId: {
            // chatMessage1
            TextView chatMessage1 = ViewBindings.findChildViewById(rootView, R.id.chatMessage1);
            if (chatMessage1 == null) {
                id = R.id.chatMessage1;
                break missingId;
            }
            
            // dispatchMessageView
            LinearLayout dispatchMessageView = (LinearLayout) rootView;
            
            // messageStatus
            TextView messageStatus = ViewBindings.findChildViewById(rootView, R.id.messageStatus);
            if (messageStatus == null) {
                id = R.id.messageStatus;
                break missingId;
            }
            
            // noButton
            Button noButton = ViewBindings.findChildViewById(rootView, R.id.noButton);
            if (noButton == null) {
                id = R.id.noButton;
                break missingId;
            }
            
            // okButton
            Button okButton = ViewBindings.findChildViewById(rootView, R.id.okButton);
            if (okButton == null) {
                id = R.id.okButton;
                break missingId;
            }
            
            // yesButton
            Button yesButton = ViewBindings.findChildViewById(rootView, R.id.yesButton);
            if (yesButton == null) {
                id = R.id.yesButton;
                break missingId;
            }
            
            // yesNoOkButtons
            LinearLayout yesNoOkButtons = ViewBindings.findChildViewById(rootView, R.id.yesNoOkButtons);
            if (yesNoOkButtons == null) {
                id = R.id.yesNoOkButtons;
                break missingId;
            }
            
            return new DispatchmessageBinding((LinearLayout) rootView, chatMessage1,
                    dispatchMessageView, messageStatus, noButton, okButton, yesButton,
                    yesNoOkButtons);
        }
        // getResourceName turns the numeric id into its "package:type/entry" form. A missing
        // okButton is therefore reported by name rather than as a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
