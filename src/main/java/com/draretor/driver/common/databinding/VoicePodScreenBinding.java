/*
 * Binds the voice_pod_screen layout, a LinearLayout root for recording and playing back a voice
 * clip next to a signer name input. inflate builds the tree and passes it to bind. bind resolves
 * eight typed views and one included text_input_outlined layout, then builds the binding only when
 * every lookup succeeds. The signer name field is a nested TextInputOutlinedBinding, so its edit
 * text and layout are reached through signerName.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class VoicePodScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every field is final and non-null once bind returns, because construction happens only after
   * all nine lookups pass.
   */
  @NonNull
  public final ImageButton deleteRecordingButton;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final LinearProgressIndicator playbackProgress;

  @NonNull
  public final FloatingActionButton recordButton;

  @NonNull
  public final LinearLayout recordingLayout;

  @NonNull
  public final TextView recordingLength;

  @NonNull
  public final CircularProgressIndicator recordingProgress;

  @NonNull
  public final TextView recordingText;

  /**
   * Holds the nested binding for the included input, not the include's root view. Use
   * signerName.getRoot() to reach that view.
   */
  @NonNull
  public final TextInputOutlinedBinding signerName;

  private VoicePodScreenBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton deleteRecordingButton, @NonNull ImageButton playButton,
      @NonNull LinearProgressIndicator playbackProgress,
      @NonNull FloatingActionButton recordButton, @NonNull LinearLayout recordingLayout,
      @NonNull TextView recordingLength, @NonNull CircularProgressIndicator recordingProgress,
      @NonNull TextView recordingText, @NonNull TextInputOutlinedBinding signerName) {
    this.rootView = rootView;
    this.deleteRecordingButton = deleteRecordingButton;
    this.playButton = playButton;
    this.playbackProgress = playbackProgress;
    this.recordButton = recordButton;
    this.recordingLayout = recordingLayout;
    this.recordingLength = recordingLength;
    this.recordingProgress = recordingProgress;
    this.recordingText = recordingText;
    this.signerName = signerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoicePodScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoicePodScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached to here. The add below requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.voice_pod_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoicePodScreenBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // The nine lookups run in field order, from delete_recording_button to signer_name. For
    // example, if play_button is absent, the block breaks with id at play_button, the message
    // names it, and the remaining seven lookups never run.
    missingId: {
      id = R.id.delete_recording_button;
      ImageButton deleteRecordingButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteRecordingButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playback_progress;
      LinearProgressIndicator playbackProgress = ViewBindings.findChildViewById(rootView, id);
      if (playbackProgress == null) {
        break missingId;
      }

      id = R.id.record_button;
      FloatingActionButton recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.recording_layout;
      // recording_layout is looked up as its own field. The views around it are still found by id
      // among all descendants of the root, whatever container they sit in.
      LinearLayout recordingLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordingLayout == null) {
        break missingId;
      }

      id = R.id.recording_length;
      TextView recordingLength = ViewBindings.findChildViewById(rootView, id);
      if (recordingLength == null) {
        break missingId;
      }

      id = R.id.recording_progress;
      CircularProgressIndicator recordingProgress = ViewBindings.findChildViewById(rootView, id);
      if (recordingProgress == null) {
        break missingId;
      }

      id = R.id.recording_text;
      TextView recordingText = ViewBindings.findChildViewById(rootView, id);
      if (recordingText == null) {
        break missingId;
      }

      id = R.id.signer_name;
      // The include is taken as a plain View because its typed children are resolved by the nested
      // bind below.
      View signerName = ViewBindings.findChildViewById(rootView, id);
      if (signerName == null) {
        break missingId;
      }
      // This call can throw on its own if edit_text or layout is missing inside the include. That
      // message names the inner id, not signer_name.
      TextInputOutlinedBinding binding_signerName = TextInputOutlinedBinding.bind(signerName);

      // The cast requires a LinearLayout root and otherwise throws ClassCastException.
      return new VoicePodScreenBinding((LinearLayout) rootView, deleteRecordingButton, playButton,
          playbackProgress, recordButton, recordingLayout, recordingLength, recordingProgress,
          recordingText, binding_signerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only by a break, so id is the first id whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
