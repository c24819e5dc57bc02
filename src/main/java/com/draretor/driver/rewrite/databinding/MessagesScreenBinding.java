/*
 * Binds the messages_screen layout: its LinearLayout root plus the text input, MessagesList, send
 * ImageButton and SwipeRefreshLayout, found once by id and exposed as public final fields. inflate
 * creates the view tree and hands its root to bind, and bind can also take a tree inflated
 * elsewhere. bind looks the four children up in a fixed order and builds the binding only when all
 * are present; otherwise it throws, naming the first missing id.
 */
package com.draretor.driver.rewrite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.messages.MessagesList;
import com.draretor.driver.rewrite.R;

public final class MessagesScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText input;

  @NonNull
  public final MessagesList messagesList;

  @NonNull
  public final ImageButton sendButton;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private MessagesScreenBinding(@NonNull LinearLayout rootView, @NonNull EditText input,
      @NonNull MessagesList messagesList, @NonNull ImageButton sendButton,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.input = input;
    this.messagesList = messagesList;
    this.sendButton = sendButton;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagesScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagesScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root rather than parent; when
    // attachToParent is set, the root is added to parent afterwards, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.messages_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagesScreenBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // Each id is assigned before its lookup, so a failed check breaks out with id naming exactly
      // that view, and later views are not searched.
      id = R.id.messages_list;
      MessagesList messagesList = ViewBindings.findChildViewById(rootView, id);
      if (messagesList == null) {
        break missingId;
      }

      id = R.id.send_button;
      ImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a tree whose root is another type fails here with
      // ClassCastException.
      return new MessagesScreenBinding((LinearLayout) rootView, input, messagesList, sendButton,
          swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
