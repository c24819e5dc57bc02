/*
 * Signature pad that returns its drawing to the caller instead of storing it: on accept, it puts
 * the signature into the starting intent as a result and finishes. It uses the same layout and
 * clear and accept buttons as SignatureCapture, but has no menu and no signer step.
 */
package com.draretor.sigcapture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.draretor.driver.R;

public class SignatureCaptureActivity extends Activity {

  public static final Integer SIGNATURE_CODE = 55;
  public static final String SIGNATURE = "com.draretor.sigcapture.signature";

  private static final String TAG = "SignatureCapture";

  private SignatureCaptureView sigCaptureView;
  private String signature;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.signature);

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
          returnSignature();
        }
      });
    } else {
      Log.e(TAG, "Could not find sigcapture accept button");
    }

    sigCaptureView.setAcceptButton(accept);
  }

  private void returnSignature() {
    signature = sigCaptureView.getSignature();

    // The caller's own intent is reused as the result, so its original extras come back along with
    // the signature under SIGNATURE.
    Intent intent = getIntent();

    intent.putExtra(SIGNATURE, signature);
    setResult(Activity.RESULT_OK, intent);

    // Clears keep-screen-on before finishing, undoing the flag set in onCreate.
    this.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    this.finish();
  }
}
