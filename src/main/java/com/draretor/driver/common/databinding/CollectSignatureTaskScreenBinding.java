/*
 * Binds the collect_signature_task_screen layout and exposes its parts as typed fields: a
 * SignaturePad with a clear ImageButton, a RecyclerView of invoices, several TextViews, two fields
 * typed only as View, and a WorkflowViewStub under collect_name. bind looks up all nine children
 * in alphabetical order of their IDs and builds the holder only when each one is present. inflate
 * produces the root from the layout and defers to bind. No child is wrapped in a nested binding,
 * so each field is the found view itself.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.squareup.workflow1.ui.WorkflowViewStub;

public final class CollectSignatureTaskScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton clear;

  /**
   * The view with ID collect_name must be a WorkflowViewStub, because bind casts the found view on
   * assignment. A view of a different class there throws ClassCastException rather than the
   * missing-ID error.
   */
  @NonNull
  public final WorkflowViewStub collectName;

  /**
   * divider and signaturePadEnd are typed only as View, so a view of any class with these IDs
   * satisfies bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView invoicesList;

  @NonNull
  public final TextView rotationWarningText;

  @NonNull
  public final SignaturePad signaturePad;

  @NonNull
  public final View signaturePadEnd;

  @NonNull
  public final TextView signatureText;

  @NonNull
  public final TextView signingHeader;

  private CollectSignatureTaskScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton clear, @NonNull WorkflowViewStub collectName, @NonNull View divider,
      @NonNull RecyclerView invoicesList, @NonNull TextView rotationWarningText,
      @NonNull SignaturePad signaturePad, @NonNull View signaturePadEnd,
      @NonNull TextView signatureText, @NonNull TextView signingHeader) {
    this.rootView = rootView;
    this.clear = clear;
    this.collectName = collectName;
    this.divider = divider;
    this.invoicesList = invoicesList;
    this.rotationWarningText = rotationWarningText;
    this.signaturePad = signaturePad;
    this.signaturePadEnd = signaturePadEnd;
    this.signatureText = signatureText;
    this.signingHeader = signingHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectSignatureTaskScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectSignatureTaskScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and uses parent only for layout params. When
    // attachToParent is true, parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.collect_signature_task_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectSignatureTaskScreenBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup. If signature_pad and signing_header were both absent,
    // the message would name signature_pad, since it is checked first.
    missingId: {
      id = R.id.clear;
      ImageButton clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.collect_name;
      WorkflowViewStub collectName = ViewBindings.findChildViewById(rootView, id);
      if (collectName == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.invoices_list;
      RecyclerView invoicesList = ViewBindings.findChildViewById(rootView, id);
      if (invoicesList == null) {
        break missingId;
      }

      id = R.id.rotation_warning_text;
      TextView rotationWarningText = ViewBindings.findChildViewById(rootView, id);
      if (rotationWarningText == null) {
        break missingId;
      }

      id = R.id.signature_pad;
      SignaturePad signaturePad = ViewBindings.findChildViewById(rootView, id);
      if (signaturePad == null) {
        break missingId;
      }

      id = R.id.signature_pad_end;
      View signaturePadEnd = ViewBindings.findChildViewById(rootView, id);
      if (signaturePadEnd == null) {
        break missingId;
      }

      id = R.id.signature_text;
      TextView signatureText = ViewBindings.findChildViewById(rootView, id);
      if (signatureText == null) {
        break missingId;
      }

      id = R.id.signing_header;
      TextView signingHeader = ViewBindings.findChildViewById(rootView, id);
      if (signingHeader == null) {
        break missingId;
      }

      // The root cast runs last, after all nine children have been found. A root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new CollectSignatureTaskScreenBinding((ConstraintLayout) rootView, clear, collectName,
          divider, invoicesList, rotationWarningText, signaturePad, signaturePadEnd, signatureText,
          signingHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
