/*
 * Full-screen signature pad for a stop. The driver draws and can clear and redraw; on accept, the
 * drawing and the parameters passed in the intent are saved to encrypted preferences and signer
 * selection opens. SelectSigner reads the same SIGNATURE and PARAMS entries from the
 * "com.sig.signature" store, so the two screens share this state through it rather than through
 * intent extras. The options menu offers a jump to the stop view.
 */
package com.draretor.sigcapture;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.draretor.DrareTorApp;
import com.draretor.driver.R;
import com.draretor.driver.RouteBasedActivity;
import com.draretor.driver.common.android.stop.StopViewActivity;
import com.securepreferences.SecurePreferences;

public class SignatureCapture extends RouteBasedActivity {

  private final String TAG = "SignatureCapture";
  private SignatureCaptureView sigCaptureView;
  private String parameters;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.signature);

    // Keeps the display on while the driver is signing.
    this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    sigCaptureView = (SignatureCaptureView) this.findViewById(R.id.sigCaptureView);

    Button clear = (Button) this.findViewById(R.id.clearSigButton);
    if (clear != null) {
      clear.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          sigCaptureView.clear();
        }
      });
    } else {
      Log.e(TAG, "Could not find sigcapture clear button");
    }

    Button accept = (Button) this.findViewById(R.id.acceptSigButton);
    if (accept != null) {
      accept.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          processSignature();
        }
      });
    } else {
      Log.e(TAG, "Could not find sigcapture accept button");
    }

    sigCaptureView.setAcceptButton(accept);
    // Request parameters from the launching intent, saved with the signature on accept and later
    // sent by SelectSigner along with the printed name.
    parameters = getIntent().getStringExtra(SelectSigner.SIGNATURE_PARAMS);

    sigCaptureView.setAcceptButton(accept);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    getMenuInflater().inflate(R.menu.view_stop, menu);
    menu.findItem(R.id.viewStop).setVisible(true);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    super.onOptionsItemSelected(item);
    int id = item.getItemId();

    if (id == R.id.viewStop) {
      showStopView();
      return true;
    }
    return false;
  }

  private void showStopView() {
    Intent i = new Intent(SignatureCapture.this, StopViewActivity.class);
    // Reorder-to-front brings an existing stop view instance forward instead of stacking a new
    // one.
    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    super.startActivity(i);
  }

  private void processSignature() {
    String signature = sigCaptureView.getSignature();

    try {
      SharedPreferences signaturePrefs = new SecurePreferences(getApplicationContext(),
              DrareTorApp.getEncryptionPassword(this),
              "com.sig.signature");
      SharedPreferences.Editor sigPrefsEdit = signaturePrefs.edit();
      sigPrefsEdit.putString("SIGNATURE", signature);
      sigPrefsEdit.putString("PARAMS", parameters);
      // commit writes synchronously, so the values are in place before SelectSigner starts and
      // reads them.
      sigPrefsEdit.commit();
    } catch (Exception e) {
      // A failed save is only logged; the flow still goes on to signer selection, where an empty
      // PARAMS entry skips the upload.
      Log.e(TAG, "Could not save signature to secure preferences", e);
    }

    Intent i = new Intent(SignatureCapture.this, SelectSigner.class);
    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    SignatureCapture.this.startActivity(i);
    SignatureCapture.this.finish();
  }
}
