/*
 * Holds typed references to the views of the login layout so callers can reach them without doing
 * their own id lookups. A binding comes from inflate, which builds the layout and hands its root
 * to bind, or from calling bind directly on a view tree that already exists. bind looks up every
 * child view once, in a fixed order. It throws a NullPointerException naming the first id it
 * cannot find, so an instance exists only when all eight child views were found.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class LoginBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts it to LinearLayout, so a root of any other type throws
   * ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView androidVersionText;

  @NonNull
  public final Button disclaimerButton;

  @NonNull
  public final ImageButton loginButton;

  @NonNull
  public final TextView loginStatus;

  @NonNull
  public final TextView needHelpButton;

  @NonNull
  public final EditText pinStr;

  @NonNull
  public final TextView privacyAlertText;

  @NonNull
  public final Button privacyPolicyButton;

  private LoginBinding(@NonNull LinearLayout rootView, @NonNull TextView androidVersionText,
      @NonNull Button disclaimerButton, @NonNull ImageButton loginButton,
      @NonNull TextView loginStatus, @NonNull TextView needHelpButton, @NonNull EditText pinStr,
      @NonNull TextView privacyAlertText, @NonNull Button privacyPolicyButton) {
    this.rootView = rootView;
    this.androidVersionText = androidVersionText;
    this.disclaimerButton = disclaimerButton;
    this.loginButton = loginButton;
    this.loginStatus = loginStatus;
    this.needHelpButton = needHelpButton;
    this.pinStr = pinStr;
    this.privacyAlertText = privacyAlertText;
    this.privacyPolicyButton = privacyPolicyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The third argument is false here even when attaching. If it were true, the inflater would
    // return the parent instead of the layout root, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.login, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so breaking out leaves id holding the id of
    // the missing view. For example, if no pinStr view exists, the first five lookups succeed, id
    // holds R.id.pinStr, and the last two lookups are never tried.
    missingId: {
      id = R.id.androidVersionText;
      TextView androidVersionText = ViewBindings.findChildViewById(rootView, id);
      if (androidVersionText == null) {
        break missingId;
      }

      id = R.id.disclaimerButton;
      Button disclaimerButton = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerButton == null) {
        break missingId;
      }

      id = R.id.loginButton;
      ImageButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginStatus;
      TextView loginStatus = ViewBindings.findChildViewById(rootView, id);
      if (loginStatus == null) {
        break missingId;
      }

      id = R.id.need_help_button;
      TextView needHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (needHelpButton == null) {
        break missingId;
      }

      id = R.id.pinStr;
      EditText pinStr = ViewBindings.findChildViewById(rootView, id);
      if (pinStr == null) {
        break missingId;
      }

      id = R.id.privacyAlertText;
      TextView privacyAlertText = ViewBindings.findChildViewById(rootView, id);
      if (privacyAlertText == null) {
        break missingId;
      }

      id = R.id.privacyPolicyButton;
      Button privacyPolicyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyButton == null) {
        break missingId;
      }

      return new LoginBinding((LinearLayout) rootView, androidVersionText, disclaimerButton,
          loginButton, loginStatus, needHelpButton, pinStr, privacyAlertText, privacyPolicyButton);
    }
    // Turns the failing id into its full resource name for the exception text; in the pinStr
    // example that name ends in id/pinStr.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
