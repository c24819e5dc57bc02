/*
 * Binds the proofofdelivery layout to typed fields. inflate builds the view tree from
 * R.layout.proofofdelivery and hands its root to bind. bind looks up the invoice table, sign
 * button, signature prompt and signer by id, then either returns a binding holding them or throws.
 * The fields are final and set once in the private constructor, so a binding keeps pointing at the
 * views found at bind time. Callers use getRoot() to place the layout and the public fields to
 * fill the table or handle the button.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class ProofofdeliveryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TableLayout invoiceTable;

  @NonNull
  public final Button signButton;

  @NonNull
  public final TextView signaturePrompt;

  @NonNull
  public final TextView signer;

  private ProofofdeliveryBinding(@NonNull LinearLayout rootView,
      @NonNull TableLayout invoiceTable, @NonNull Button signButton,
      @NonNull TextView signaturePrompt, @NonNull TextView signer) {
    this.rootView = rootView;
    this.invoiceTable = invoiceTable;
    this.signButton = signButton;
    this.signaturePrompt = signaturePrompt;
    this.signer = signer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProofofdeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProofofdeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the parent only supplies layout parameters. Attaching happens below
    // through addView, so a null parent with attachToParent true fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.proofofdelivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProofofdeliveryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.invoiceTable;
      TableLayout invoiceTable = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTable == null) {
        break missingId;
      }

      id = R.id.signButton;
      Button signButton = ViewBindings.findChildViewById(rootView, id);
      if (signButton == null) {
        break missingId;
      }

      id = R.id.signaturePrompt;
      TextView signaturePrompt = ViewBindings.findChildViewById(rootView, id);
      if (signaturePrompt == null) {
        break missingId;
      }

      id = R.id.signer;
      TextView signer = ViewBindings.findChildViewById(rootView, id);
      if (signer == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout. Any other root type throws
      // ClassCastException instead of the missing-view error.
      return new ProofofdeliveryBinding((LinearLayout) rootView, invoiceTable, signButton,
          signaturePrompt, signer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
