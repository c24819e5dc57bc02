/*
 * Lets the driver say who signed at the current stop. The driver can pick one of the stop's
 * signers, type a new name, or mark the stop as not signed. Confirming reports the delivery and
 * pickup with a signer id. When signature capture is on and SignatureCapture has saved request
 * parameters, a background task then stores the saved signature before moving on; otherwise the
 * screen moves on at once. Moving on either relaunches the Arrived SDK flow and finishes this
 * screen, or runs the arrived status check.
 */
package com.draretor.sigcapture;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.database.SignatureDatabase;
import com.draretor.DrareTorApp;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.driver.arrived.Arrived;
import com.draretor.driver.arrived.ArrivedStatus;
import com.draretor.model.Stop;
import com.draretor.rewrite.ArrivedHelper;
import com.draretor.utilities.ArrivedUtilities;
import com.draretor.utilities.Utilities;
import com.securepreferences.SecurePreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectSigner extends ListActivity {

  public static final String RETURN_TO_ARRIVED_SDK = "RETURN_TO_ARRIVED_SDK";

  public static final String SIGNATURE_PARAMS = " com.draretor.sigcapture.parameters",
          SIGNATURE = " com.draretor.sigcapture.signature";

  private List<String> signers;
  private CheckedTextView lastChecked;
  private EditText newSigner;
  private Button okButton;
  /**
   * Starts true; only the not-signed button sets it false before reporting.
   */
  private Boolean signed = true;
  /**
   * Name of the chosen signer, set from a list tap, from the text field or from the
   * unlisted-signer string.
   */
  private String signer;
  private boolean returnToArrivedSdk;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.select_signer);

    returnToArrivedSdk = getIntent().getBooleanExtra(RETURN_TO_ARRIVED_SDK, false);
    Stop current = DrareTorServer.getCurrentStop();

    if (current != null) {
      // With no current stop the list is empty, so typing a name is then the only way to enable
      // OK.
      signers = current.getSigners();
    } else {
      signers = new ArrayList<String>();
    }
    ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
            android.R.layout.simple_list_item_single_choice,
            signers);

    setListAdapter(aa);

    newSigner = (EditText) this.findViewById(R.id.newSigner);
    newSigner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          setSelectionToContents();
        }
      }
    });

    okButton = (Button) this.findViewById(R.id.okButton);
    if (okButton != null) {
      // OK stays disabled until a list tap finds a known signer or the text field gets text.
      okButton.setEnabled(false);
      okButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          useSelectedSigner();
        }
      });
    }

    newSigner.addTextChangedListener(new TextWatcher() {

      public void afterTextChanged(Editable s) {
        // Only the text field drives this, so clearing it disables OK even while a list row is
        // checked.
        if (s.length() == 0) {
          okButton.setEnabled(false);
        } else {
          okButton.setEnabled(true);
        }
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //do nothing
      }

      public void onTextChanged(CharSequence s, int start, int before, int count) {
        //do nothing
      }
    });

    Button not_signed = (Button) this.findViewById(R.id.notSignedButton);
    if (not_signed != null) {
      // With signature capture enabled the not-signed option is hidden instead of wired.
      if (DrareTorServer.getSigCaptureEnabled()) {
        not_signed.setVisibility(View.GONE);
      } else {
        not_signed.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            signed = false;
            useSelectedSigner();
          }
        });
      }
    }
    setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // The back key is reported as unhandled and is not passed to super.onKeyDown, so the
      // activity's default back handling does not start from this key event.
      return false;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    // The previous row is unchecked by hand so only one row shows as checked.
    if (lastChecked != null) {
      lastChecked.setChecked(false);
    }
    lastChecked = (CheckedTextView) v;
    lastChecked.setChecked(true);
    signer = signers.get(position);

    final Stop newStop = DrareTorServer.getCurrentStop();

    if (newStop != null && newSigner != null) {
      final Integer selectedSignerId = newStop.getSignerId(signer);
      if (okButton != null) {
        if (newSigner.getText() != null) {
          // OK is enabled when the tapped name has a non-zero id on the stop or the text field
          // already has text; for example, a name with id 12 enables it, but an unknown name with
          // an empty field does not.
          okButton.setEnabled(
                  selectedSignerId != null && !selectedSignerId.equals(0) || newSigner.getText().length() > 0);
        }
      }
      if (selectedSignerId != null && !selectedSignerId.equals(0)) {
        // Copying a known name into the field also fires the text watcher, which enables OK.
        newSigner.setText(signer);
      }
    }
  }

  /**
   * When the text field gains focus, scrolls the list to the typed name if it belongs to a known
   * signer. Otherwise it scrolls to the unlisted-signer entry and sets signer to that entry's
   * text.
   */
  private void setSelectionToContents() {
    final Stop newStop = DrareTorServer.getCurrentStop();
    Integer signerPos = 0;
    if (newStop != null && newSigner != null) {
      if (newSigner.getText() != null) {
        signerPos = newStop.getSignerId(newSigner.getText().toString());
        if (signerPos != null && !signerPos.equals(0)) {
          // From here signerPos changes from a signer id to a list index; -1 means the name is not
          // in the list.
          signerPos = signers.indexOf(newSigner.getText().toString());
          if (signerPos != -1) {
            setSelection(signerPos);
          }
          return;
        }
      }
    }
    // Reached with no stop, no text, or a typed name whose id is null or zero.
    if (signerPos == null || signerPos.equals(0)) {
      signer = getString(R.string.unlistedSigner);
      signerPos = signers.indexOf(signer);
    }
    if (signerPos != -1) {
      setSelection(signerPos);
    }
  }

  private void useSelectedSigner() {
    // The signer id here comes from Arrived.getStop(), not from the
    // DrareTorServer.getCurrentStop() used by the list handlers.
    Stop currentStop = Arrived.getStop();
    // While the field has focus, the typed text overrides any list tap.
    if (newSigner.hasFocus()) {
      signer = newSigner.getText().toString();
    }

    Integer signerPos = 0;

    // The reported id encodes the case: 0 with a null name for not signed, the stop's id for a
    // known signer, and -1 with the typed text for a new name.
    if (!signed) {
      signerPos = 0;
      signer = null;
    } else {
      signerPos = currentStop.getSignerId(signer);

      if (signerPos == null || signerPos.equals(0)) {
        signer = newSigner.getText().toString();
        signerPos = -1;
      }
    }

    ArrivedUtilities.reportDeliveryAndPickup(currentStop, signed, signerPos, signer, currentStop.getBusinessId(), false);

    SharedPreferences signaturePrefs = new SecurePreferences(getApplicationContext(),
            DrareTorApp.getEncryptionPassword(this),
            "com.sig.signature");
    String signature = null;
    // Fallback returned when the secure preferences hold no SIGNATURE entry.
    String defaultValue = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAABHNCSVQICAgIfAhkiAAAAAlwSFlzAAAOxAAADsQBlSsOGwAAAA1JREFUCJlj+P///38ACfsD/QjR6B4AAAAASUVORK5CYII=";

    signature = signaturePrefs.getString("SIGNATURE", defaultValue);
    if (DrareTorServer.getSigCaptureEnabled()) {
      String param = signaturePrefs.getString("PARAMS", "");
      // PARAMS defaults to empty when nothing was saved, and then the upload is skipped and the
      // screen moves straight on.
      if (!param.isEmpty()) {
        param += "&printedSignature=" + signer;
        uploadSignature(signature, param);
      } else {
        goToNextScreen();
      }
    } else {
      goToNextScreen();
    }
  }

  private void goToNextScreen() {
    // When the Arrived SDK is open, this screen finishes after relaunching it; otherwise
    // ArrivedStatus.check decides what follows.
    if (DrareTorServer.getArrivedSdkOpen()) {
      ArrivedHelper.INSTANCE.launch(DrareTorServer.getRouteClient());
      finish();
    } else {
      ArrivedStatus.check(this);
    }
  }

  private void uploadSignature(String signature, String params) {
    SignatureSubmitTask task = new SignatureSubmitTask(this, signature, params);
    Utilities.executeOnExecutor(task);
  }

  private static class SignatureSubmitTask extends AsyncTask<Void, Void, String> {
    private final String signature;
    private final String param;

    /**
     * Held weakly so a pending task does not keep a finished activity in memory.
     */
    private final WeakReference<SelectSigner> signer;

    public SignatureSubmitTask(SelectSigner signer,
            String signature,
            String params) {
      this.signer = new WeakReference<SelectSigner>(signer);
      this.signature = signature;
      this.param = params;
    }

    @Override
    protected String doInBackground(Void... nothing) {
      // Make sure the context has not been GC'ed.
      if (signer.get() != null) {
        // Runs off the main thread. The message returned when the activity is gone is never shown;
        // onPostExecute only checks for the activity again.
        SignatureDatabase.storeSignature(param, signature, signer.get()
                .getApplicationContext());
        return null;

      } else {
        return "We lost our context";
      }
    }

    @Override
    protected void onPostExecute(String result) {
      // If the activity was collected in the meantime, nothing follows the upload.
      if (signer.get() != null) {
        signer.get().processSignatureResult();
      }
    }
  }

  private void processSignatureResult() {
    goToNextScreen();
  }
}
