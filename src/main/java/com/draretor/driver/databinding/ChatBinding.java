/*
 * Maps fifteen views of the chat layout onto typed final fields so chat code can reach them
 * directly. inflate builds the tree from R.layout.chat and passes it to bind, which looks up each
 * child by ID in a fixed order and constructs the binding only when all are present. The first
 * missing ID ends the search with a NullPointerException naming it. The private constructor just
 * stores the found references, and getRoot returns the LinearLayout root.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.chat.ChatScrollView;
import com.draretor.driver.R;

/**
 * Created only through bind; the fields are final, so views from a fresh inflation need a new
 * binding.
 */
public final class ChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chatMessage1;

  @NonNull
  public final TextView chatMessage2;

  @NonNull
  public final LinearLayout dispatchMessageView;

  @NonNull
  public final LinearLayout driverMessageView;

  @NonNull
  public final EditText messageBox;

  @NonNull
  public final LinearLayout messageList;

  /**
   * Typed as ChatScrollView, so bind fails with a ClassCastException if the view under
   * R.id.messageScrollView is of another class.
   */
  @NonNull
  public final ChatScrollView messageScrollView;

  @NonNull
  public final LinearLayout messageView;

  @NonNull
  public final Button noButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final TextView status1;

  @NonNull
  public final TextView status2;

  @NonNull
  public final Button yesButton;

  @NonNull
  public final LinearLayout yesNoOkButtons;

  /**
   * Parameter order must match the call at the end of bind: four TextViews, five LinearLayouts and
   * four Buttons share types, so swapping two of the same type compiles but binds the wrong views.
   */
  private ChatBinding(@NonNull LinearLayout rootView, @NonNull TextView chatMessage1,
      @NonNull TextView chatMessage2, @NonNull LinearLayout dispatchMessageView,
      @NonNull LinearLayout driverMessageView, @NonNull EditText messageBox,
      @NonNull LinearLayout messageList, @NonNull ChatScrollView messageScrollView,
      @NonNull LinearLayout messageView, @NonNull Button noButton, @NonNull Button okButton,
      @NonNull Button sendButton, @NonNull TextView status1, @NonNull TextView status2,
      @NonNull Button yesButton, @NonNull LinearLayout yesNoOkButtons) {
    this.rootView = rootView;
    this.chatMessage1 = chatMessage1;
    this.chatMessage2 = chatMessage2;
    this.dispatchMessageView = dispatchMessageView;
    this.driverMessageView = driverMessageView;
    this.messageBox = messageBox;
    this.messageList = messageList;
    this.messageScrollView = messageScrollView;
    this.messageView = messageView;
    this.noButton = noButton;
    this.okButton = okButton;
    this.sendButton = sendButton;
    this.status1 = status1;
    this.status2 = status2;
    this.yesButton = yesButton;
    this.yesNoOkButtons = yesNoOkButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false so the chat layout's own root reaches bind; attachment happens only
    // through addView when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree rooted at a LinearLayout that contains all fifteen IDs, whether it came from
   * inflate or elsewhere.
   */
  @NonNull
  public static ChatBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block so the missing ID can be reported.
    int id;
    // id is set before every lookup, so after a break it is the ID that failed; views later in the
    // order are not searched, so only the first miss is reported.
    missingId: {
      id = R.id.chatMessage1;
      TextView chatMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (chatMessage1 == null) {
        break missingId;
      }

      id = R.id.chatMessage2;
      TextView chatMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (chatMessage2 == null) {
        break missingId;
      }

      id = R.id.dispatchMessageView;
      LinearLayout dispatchMessageView = ViewBindings.findChildViewById(rootView, id);
      if (dispatchMessageView == null) {
        break missingId;
      }

      id = R.id.driverMessageView;
      LinearLayout driverMessageView = ViewBindings.findChildViewById(rootView, id);
      if (driverMessageView == null) {
        break missingId;
      }

      id = R.id.messageBox;
      EditText messageBox = ViewBindings.findChildViewById(rootView, id);
      if (messageBox == null) {
        break missingId;
      }

      id = R.id.messageList;
      LinearLayout messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.messageScrollView;
      ChatScrollView messageScrollView = ViewBindings.findChildViewById(rootView, id);
      if (messageScrollView == null) {
        break missingId;
      }

      id = R.id.messageView;
      LinearLayout messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.noButton;
      Button noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.status1;
      TextView status1 = ViewBindings.findChildViewById(rootView, id);
      if (status1 == null) {
        break missingId;
      }

      id = R.id.status2;
      TextView status2 = ViewBindings.findChildViewById(rootView, id);
      if (status2 == null) {
        break missingId;
      }

      id = R.id.yesButton;
      Button yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      id = R.id.yesNoOkButtons;
      LinearLayout yesNoOkButtons = ViewBindings.findChildViewById(rootView, id);
      if (yesNoOkButtons == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the LinearLayout cast of rootView is the
      // last step that can fail.
      return new ChatBinding((LinearLayout) rootView, chatMessage1, chatMessage2,
          dispatchMessageView, driverMessageView, messageBox, messageList, messageScrollView,
          messageView, noButton, okButton, sendButton, status1, status2, yesButton, yesNoOkButtons);
    }
    // The numeric ID is turned back into its resource name for the message, so a missing
    // messageScrollView, for example, is reported by name rather than as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
