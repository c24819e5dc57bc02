/*
 * Binds the text_prompt_task_screen layout, a FrameLayout root that contains an included
 * text_input_outlined layout under the id input. bind finds that included root and passes it to
 * TextInputOutlinedBinding.bind. The screen's input field therefore exposes the nested edit text
 * and layout rather than a plain view. A missing include, or a missing child inside it, stops
 * binding with an exception.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;

public final class TextPromptTaskScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputOutlinedBinding input;

  private TextPromptTaskScreenBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputOutlinedBinding input) {
    this.rootView = rootView;
    this.input = input;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextPromptTaskScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextPromptTaskScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params only. Attachment happens below and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.text_prompt_task_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextPromptTaskScreenBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.input;
      // The include is fetched as a plain View because its own binding does the typed lookups of
      // its children.
      View input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }
      // This nested bind can throw its own missing-view exception, naming edit_text or layout
      // inside the include rather than input.
      TextInputOutlinedBinding binding_input = TextInputOutlinedBinding.bind(input);

      return new TextPromptTaskScreenBinding((FrameLayout) rootView, binding_input);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the id whose lookup returned null at this level.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
